package com.talritor.tvguide;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream
{
    private ProgressListener listener = null;
    private int count = 0;

    public CountingOutputStream(OutputStream outputstream, ProgressListener progresslistener)
    {
        super(outputstream);
        listener = null;
        count = 0;
        listener = progresslistener;
    }

    @Override
    public final void write(int i)
        throws IOException
    {
        out.write(i);
        count = 1 + count;
        if(listener != null)
        {
            int j = count;
            ProgressListener progresslistener = listener;
            progresslistener.onProgress(j);
        }
    }

    @Override
    public final void write(byte abyte0[], int i, int j)
        throws IOException
    {
        out.write(abyte0, i, j);
        count = j + count;
        if(listener != null)
        {
            int k = count;
            ProgressListener progresslistener = listener;
            progresslistener.onProgress(k);
        }
    }
}
