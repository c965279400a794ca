package com.renlelio.mshield.sof.utils.network.okutils.okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable, Flushable {
    /**
     * Appends {@code byteCount} bytes from {@code source} to this sink.
     */
    void write(Buffer source, long byteCount) throws IOException;
    /** Returns the timeout for this sink. */
    Timeout timeout();
    /**
     * Releases resources held by this sink; pending bytes should be pushed out with flush() before
     * closing.
     */
    @Override void close() throws IOException;
    @Override void flush() throws IOException;
}
