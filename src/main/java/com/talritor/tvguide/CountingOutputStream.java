/*
 * Passes every write through to the wrapped stream and then reports the total number of bytes
 * written so far to an optional ProgressListener.
 */
package com.talritor.tvguide;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream
{
    private ProgressListener listener = null;
    /**
     * Cumulative count over the stream's life, not the size of the last write. An int holds totals
     * only up to about 2 GB.
     */
    private int count = 0;

    public CountingOutputStream(OutputStream outputstream, ProgressListener progresslistener)
    {
        super(outputstream);
        listener = null;
        count = 0;
        listener = progresslistener;
    }

    @Override
    public final void write(int b)
        throws IOException
    {
        out.write(b);
        count = 1 + count;
        if(listener != null)
        {
            listener.onProgress(count);
        }
    }

    @Override
    public final void write(byte buffer[], int offset, int length)
        throws IOException
    {
        // FilterOutputStream.write(byte[]) calls this three-argument form, so whole-array writes
        // are counted too, with one listener call per chunk.
        out.write(buffer, offset, length);
        count = length + count;
        if(listener != null)
        {
            listener.onProgress(count);
        }
    }
}
