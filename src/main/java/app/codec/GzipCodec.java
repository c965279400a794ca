/*
 * Compresses a byte array into one in-memory gzip stream and expands such a stream back again. It
 * uses no files and keeps no state between calls, so one instance can serve both directions in any
 * order.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip类型的编解码类。
 *
 */
public final class GzipCodec implements Codec {

    /**
     * @inheritDoc
     */
    @Override
    public final byte[] encode(final byte[] encodeData) throws Exception {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);

        gzipOutputStream.write(encodeData);
        // The stream must be finished and closed before toByteArray is read. Otherwise the deflate
        // tail and gzip trailer would be missing from the result.
        gzipOutputStream.finish();
        gzipOutputStream.close();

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
        final GZIPInputStream gzipInputStream = new GZIPInputStream(byteInputStream);

        final byte[] buffer = new byte[1024];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int offset;

        while (true) {
            // Reads up to 1024 decompressed bytes per pass, and -1 marks the end of the gzip data.
            // An empty input, or one whose header is not gzip, makes the constructor above throw
            // instead.
            offset = gzipInputStream.read(buffer, 0, buffer.length);

            if (offset == -1) {
                break;
            }

            byteArrayOutputStream.write(buffer, 0, offset);
        }

        final byte[] bytes = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();

        gzipInputStream.close();
        byteInputStream.close();

        return bytes;
    }
}
