/*
 * Repeatable, non-streaming HTTP entity over a fixed byte array that writes its body through a
 * CountingOutputStream bound to task.watchdog. writeTo sends chunks of at most 2048 bytes, so a
 * 5000-byte body goes out as 2048, 2048 and 904.
 */
package com.talritor.tvguide;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

final class ThrottledByteArrayEntity extends AbstractHttpEntity {

    private DownloadTask task;
    private byte[] body;

    ThrottledByteArrayEntity(DownloadTask task, byte[] body) {
        this.task = task;
        this.body = body;
    }

    @Override
    public final void consumeContent() {
    }

    @Override
    public final InputStream getContent() {
        // Each call returns a new stream over the same array, which is what lets isRepeatable
        // return true.
        return new ByteArrayInputStream(body);
    }

    @Override
    public final long getContentLength() {
        return body.length;
    }

    @Override
    public final boolean isRepeatable() {
        return true;
    }

    @Override
    public final boolean isStreaming() {
        return false;
    }

    @Override
    public final void writeTo(final OutputStream out) {
        final OutputStream gout = new CountingOutputStream(out, task.watchdog);

        final byte[] tmp = body;
        int remaining = tmp.length;
        int offset = 0;

        while (remaining > 0) {
            int write = Math.min(2048, remaining);

            try {
                gout.write(tmp, offset, write);
            } catch (Throwable t) {
                // An IOException from the stream leaves writeTo unchanged through rethrow, though
                // writeTo declares no checked exceptions.
                throw rethrow(t);
            }

            remaining -= write;
            offset += write;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
