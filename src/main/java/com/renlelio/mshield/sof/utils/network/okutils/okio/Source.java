package com.renlelio.mshield.sof.utils.network.okutils.okio;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes from this source into {@code sink} and returns the
     * number of bytes read.
     */
    long read(Buffer sink, long byteCount) throws IOException;
    /** Returns the timeout for this source. */
    Timeout timeout();
    /**
     * Releases resources held by this source; reading after close is not supported.
     */
    @Override void close() throws IOException;
}
