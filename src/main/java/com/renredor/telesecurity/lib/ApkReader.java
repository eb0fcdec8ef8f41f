/*
 * Copies the APK's resources.arsc entry into memory and checks that it starts with a resource
 * table chunk. It then hands the bytes after the table header to StringPool, which checks and
 * reads them. The zip is closed on every path, including the thrown ones. The returned pool reads
 * from its own in-memory array, so it stays usable after open returns.
 */
package com.renredor.telesecurity.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the global string pool of an APK's resources.arsc.
 */
public final class ApkReader {

    /**
     * Chunk type of a resource table header, read little-endian from the first two bytes of the
     * file.
     */
    private static final int RES_TABLE_TYPE = 0x0002;

    private ApkReader() {}

    /**
     * The sdk is the caller's platform level; the table format read here is the same on all of
     * them. Throws when the APK holds no resources.arsc or its table is not readable.
     */
    public static StringPool open( File apk, int sdk ) throws IOException {

        ZipFile zip = new ZipFile(apk);

        try {
            ZipEntry entry = zip.getEntry("resources.arsc");

            if (entry == null) {
                throw new IOException("no resources.arsc in " + apk);
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = zip.getInputStream(entry);
            byte[] buffer = new byte[8192];

            // Copies the whole entry; the loop ends when read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }

            // Resource chunks are little-endian. The absolute getShort and getInt reads here and
            // in StringPool depend on this byte order.
            ByteBuffer table = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);

            // A file that starts with any other chunk type is refused before any offset in it is
            // trusted.
            if (table.getShort(0) != RES_TABLE_TYPE) {
                throw new IOException("not a resource table: " + apk);
            }

            // The global string pool is the first chunk after the table header.
            table.position(table.getShort(2) & 0xffff);

            // slice() does not keep the byte order, so it is set again. Offset 0 of the slice is
            // then the first byte of the pool chunk, which StringPool needs.
            return new StringPool(table.slice().order(ByteOrder.LITTLE_ENDIAN));
        } finally {
            zip.close();
        }
    }

}
