/*
 * Reads a string-pool chunk header once and decodes single strings on request from the buffer it
 * was given. getString finds the index-th entry in the offset table after the header and adds the
 * strings start to it. It then reads a length prefix and the characters, in the UTF-8 or UTF-16
 * form that the header flag selects. The buffer must be little-endian with the chunk at position
 * 0, as ApkReader supplies it.
 */
package com.renredor.telesecurity.lib;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A resource string pool chunk, UTF-8 or UTF-16. Strings are decoded when asked for.
 */
public final class StringPool {

    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int UTF8_FLAG = 1 << 8;

    private final ByteBuffer chunk;
    private final int headerSize;
    private final int count;
    private final boolean utf8;
    private final int stringsStart;

    StringPool( ByteBuffer chunk ) throws IOException {
        if (chunk.getShort(0) != RES_STRING_POOL_TYPE) {
            throw new IOException("not a string pool");
        }
        this.chunk = chunk;
        // The offset table starts right after the header, so the header size is read from the
        // chunk and not assumed.
        headerSize = chunk.getShort(2) & 0xffff;
        // Header layout: string count at byte 8, flags at 16, start of string data at 20, counted
        // from the chunk start.
        count = chunk.getInt(8);
        utf8 = (chunk.getInt(16) & UTF8_FLAG) != 0;
        stringsStart = chunk.getInt(20);
    }

    /**
     * Returns the index-th string; throws IndexOutOfBoundsException past the last one.
     */
    public String getString( int index ) {

        if ((index < 0) || (index >= count)) {
            throw new IndexOutOfBoundsException("string " + index + " of " + count);
        }

        // With a 28-byte header, index 2 reads its entry at byte 36. That value is relative to the
        // string data, so stringsStart is added to it.
        int offset = stringsStart + chunk.getInt(headerSize + (index * 4));

        if (utf8) {
            // The UTF-16 length comes first and is skipped; the UTF-8 byte length follows.
            offset += ((chunk.get(offset) & 0x80) != 0) ? 2 : 1;
            // One byte holds lengths up to 0x7f. If the high bit is set, its low seven bits become
            // the high byte of a 15-bit length, so the bytes 0x81 0x2c give 300.
            int length = chunk.get(offset) & 0xff;
            if ((length & 0x80) != 0) {
                length = ((length & 0x7f) << 8) | (chunk.get(offset + 1) & 0xff);
                // In both branches offset ends on the last length byte, so the bytes start at
                // offset + 1.
                offset++;
            }
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = chunk.get(offset + 1 + i);
            }
            return new String(bytes, Charset.forName("UTF-8"));
        }

        // UTF-16 lengths count 16-bit units. If the top bit is set, the length spans two units
        // with the high half first.
        int length = chunk.getShort(offset) & 0xffff;
        if ((length & 0x8000) != 0) {
            length = ((length & 0x7fff) << 16) | (chunk.getShort(offset + 2) & 0xffff);
            offset += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The characters start after the one or two length units, and the terminating zero
            // unit is not read.
            chars[i] = chunk.getChar(offset + 2 + (i * 2));
        }
        return new String(chars);
    }

}
