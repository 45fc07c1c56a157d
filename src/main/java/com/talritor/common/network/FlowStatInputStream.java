/*
 * Wraps an InputStream and counts the bytes its read methods actually return, exposed through
 * getFlowBytes. skip, available and mark/reset pass straight through, so skipped bytes are not
 * counted, and bytes read again after a reset are counted a second time.
 */
package com.talritor.common.network;

import java.io.IOException;
import java.io.InputStream;

// data flow input stream
public class FlowStatInputStream extends InputStream
{
    long m_lFlowBytes = 0; // total bytes
    InputStream m_is;  // input stream

    public FlowStatInputStream(InputStream is)
    {
        m_is = is;
    }

    // get the bytes read count
    public long getFlowBytes()
    {
        return m_lFlowBytes;
    }

    @Override
    public int read() throws IOException
    {
        // Counted after reading, so a read that returns -1 at end of stream adds nothing.
        int b = m_is.read();
        if (b != -1)
            ++m_lFlowBytes;
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        int n = m_is.read(buffer);
        // Only positive counts are added, so -1 at end of stream and 0 from a zero-length read
        // leave the total unchanged.
        if (n > 0)
            m_lFlowBytes += n;

        return n;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        int n = m_is.read(buffer, offset, length);
        if (n > 0)
            m_lFlowBytes += n;

        return n;
    }

    @Override
    public long skip(long n) throws IOException
    {
        // Skipped bytes are not added to the count.
        return m_is.skip(n);
    }

    @Override
    public int available() throws IOException
    {
        return m_is.available();
    }

    @Override
    public void close() throws IOException
    {
        if (m_is != null)
            m_is.close();

        // Dropping the reference makes a second close do nothing.
        m_is = null;
    }

    @Override
    public synchronized void mark(int readLimit)
    {
        m_is.mark(readLimit);
    }

    @Override
    public boolean markSupported()
    {
        return m_is.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException
    {
        // Rewinds the wrapped stream but not the counter.
        m_is.reset();
    }
}
