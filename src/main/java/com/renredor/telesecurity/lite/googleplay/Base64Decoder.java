/*
 * Decodes Base64 text bytes into raw bytes. A lookup table, built once in the static initializer,
 * maps each alphabet character code to its 6-bit value. The decoder reads input in groups of four
 * characters, and each group yields up to three bytes.
 */
package com.renredor.telesecurity.lite.googleplay;

final class Base64Decoder {

	private static final byte[] decodeTable = new byte[255];
	private static final byte[] encodeTable = new byte[64];

	/**
	 * Output length is the input length after padding is stripped, minus one per four-byte group:
	 * 8 unpadded bytes give 6, and one group ending in two '=' gives 1. Empty input or input made
	 * only of padding returns an empty array.
	 */
	static byte[] decode(byte[] data) {
		if (data.length == 0) {
			return new byte[0];
		}
		int num4;
		int num = data.length / 4;
		int num2 = data.length;
		// Strip trailing '=' padding
		do {
			if (data[num2 - 1] != '=') {
				break;
			}
			num2--;
			if (num2 == 0) {
				return new byte[0];
			}
		} while (true);
		byte[] numArray = new byte[num2 - num];
		int num3 = 0;
		for (num4 = 0; num4 < num; num4++) {
			byte num5 = data[(num4 << 2) + 2];
			byte num6 = data[(num4 << 2) + 3];
			byte num7 = decodeTable[data[num4 << 2]];
			byte num8 = decodeTable[data[(num4 << 2) + 1]];
			if ((num5 == '=') || (num6 == '=')) {
				if (num5 == '=') {
					numArray[num3] = ((byte) ((num7 << 2) | (num8 >> 4)));
				} else if (num6 == '=') {
					byte num9 = decodeTable[num5];
					numArray[num3] = ((byte) ((num7 << 2) | (num8 >> 4)));
					numArray[num3 + 1] = ((byte) ((num8 & 15) << 4 | (num9 >> 2) & 15));
				}
			} else {
				byte num9 = decodeTable[num5];
				byte num10 = decodeTable[num6];
				// Example: the values 19, 22, 5 and 46 give (19<<2)|(22>>4)=77,
				// ((22&15)<<4)|((5>>2)&15)=97 and (5<<6)|46=366, which the byte cast cuts to 110.
				numArray[num3] = ((byte) ((num7 << 2) | (num8 >> 4)));
				numArray[num3 + 1] = ((byte) (((num8 & 15) << 4) | ((num9 >> 2) & 15)));
				numArray[num3 + 2] = ((byte) ((num9 << 6) | num10));
			}
			num3 += 3;
		}
		return numArray;
	}

	static {
		byte num2;
		int num3;
		for (num3 = 0; num3 < decodeTable.length; num3++) {
			// Any byte outside the alphabet maps to -1.
			decodeTable[num3] = (byte) -1;
		}
		for (num2 = (byte) 90; num2 >= 65; num2 = (byte) (num2 - 1)) {
			decodeTable[num2] = (byte) (num2 - 65);
		}
		for (num2 = (byte) 122; num2 >= 97; num2 = (byte) (num2 - 1)) {
			decodeTable[num2] = (byte) (num2 - 97 + 26);
		}
		for (num2 = (byte) 57; num2 >= 48; num2 = (byte) (num2 - 1)) {
			decodeTable[num2] = (byte) (num2 - 48 + 52);
		}
		decodeTable[43] = (byte) 62;
		decodeTable[47] = (byte) 63;
		for (num2 = (byte) 0; num2 <= 25; num2 = (byte) (num2 + 1)) {
			encodeTable[num2] = (byte) (num2 + 65);
		}
		for (num2 = (byte) 26; num2 <= 51; num2 = (byte) (num2 + 1)) {
			encodeTable[num2] = (byte) ((num2 + 97) - 26);
		}
		for (num2 = (byte) 52; num2 <= 61; num2 = (byte) (num2 + 1)) {
			encodeTable[num2] = (byte) ((num2 + 48) - 52);
		}
		encodeTable[62] = (byte) 43;
		encodeTable[63] = (byte) 47;
	}
}
