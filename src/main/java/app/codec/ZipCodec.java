/*
 * Wraps a byte array as the single entry of an in-memory zip archive, and unpacks an archive back
 * into one byte array. encode always names the entry "zip". decode accepts any archive but keeps
 * only the last entry's contents.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip类型的编解码类。
 *
 */
public final class ZipCodec implements Codec {

    /**
     * @inheritDoc
     */
    @Override
    public final byte[] encode(final byte[] encodeData) throws Exception {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);

        final ZipEntry zipEntry = new ZipEntry("zip");
        // Recording the uncompressed size up front lets closeEntry check it. If it does not match
        // the bytes actually written, a ZipException is raised.
        zipEntry.setSize(encodeData.length);

        zipOutputStream.putNextEntry(zipEntry);
        zipOutputStream.write(encodeData);
        zipOutputStream.closeEntry();
        // Closing writes the central directory. This must happen before toByteArray, or the
        // archive would be incomplete.
        zipOutputStream.close();

        final byte[] bytes = outputStream.toByteArray();
        outputStream.close();

        return bytes;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final byte[] decode(final byte[] decodeData) throws Exception {
        final ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodeData);
        final ZipInputStream zipInputStream = new ZipInputStream(byteInputStream);

        byte[] bytes = null;

        // Each pass replaces bytes, so for an archive of three entries only the third is returned.
        // With no entries the result is null.
        while (zipInputStream.getNextEntry() != null) {
            final byte[] buffer = new byte[1024];
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int offset;

            while (true) {
                offset = zipInputStream.read(buffer, 0, buffer.length);

                if (offset == -1) {
                    break;
                }

                byteArrayOutputStream.write(buffer, 0, offset);
            }

            bytes = byteArrayOutputStream.toByteArray();

            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        }

        zipInputStream.close();
        byteInputStream.close();

        return bytes;
    }
}
