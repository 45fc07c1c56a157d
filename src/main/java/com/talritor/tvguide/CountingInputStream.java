/*
 * InputStream wrapper that forwards each call to the wrapped stream and keeps a running total of
 * the bytes returned by the read methods. Bytes passed over by skip are not counted, and bytes
 * read again after mark and reset are counted again.
 */
package com.talritor.tvguide;

import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream {
    private InputStream stream;
    private long bytesRead = 0;

    public CountingInputStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public final int available() throws IOException {
        return stream.available();
    }

    @Override
    public final void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
        // The null check plus clearing the field make a second close do nothing.
        stream = null;
    }

    @Override
    public final synchronized void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
        final int b = stream.read();
        // -1 marks end of stream and is not counted; any other value is one byte.
        if (b != -1) {
            bytesRead += 1;
        }
        return b;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        final int bytes = stream.read(buffer);
        // Only positive counts are added, so end of stream and zero-length reads leave the total
        // unchanged.
        if (bytes > 0) {
            bytesRead += bytes;
        }
        return bytes;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        final int bytes = stream.read(buffer, offset, length);
        if (bytes > 0) {
            bytesRead += bytes;
        }
        return bytes;
    }

    @Override
    public final synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }
}
