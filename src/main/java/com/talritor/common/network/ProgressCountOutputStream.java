/*
 * Passes every write through to the wrapped stream and keeps a running byte count, which it
 * reports to an optional listener after each successful write.
 */
package com.talritor.common.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressCountOutputStream extends FilterOutputStream {
    public static class Listener {
        /**
         * Called each time bytes are successfully written.
         * 
         * @param totalBytesWrite
         *            The cumulative total bytes written so far.
         */
        public void progress(int totalBytesWrite) {
        }
    }
    
    private Listener m_listener = null;    
    /**
     * Running total of bytes written so far, held as an int.
     */
    private int m_lSent = 0;
    public ProgressCountOutputStream(OutputStream out, 
            Listener listener) {
        super(out);
        m_listener = listener;
    }
    /**
     * A chunk is counted once after the underlying write returns; writes of 100 and then 50 bytes
     * report 100 and then 150. If the write throws, the count is not changed.
     */
    public void write(byte[] b, int off, int len) throws IOException {      
        out.write(b, off, len);
        m_lSent += len;
        if (null != m_listener) {
            m_listener.progress(m_lSent);
        }
    }
    /**
     * A single-byte write adds one to the total.
     */
    public void write(int b) throws IOException {
        out.write(b);
        m_lSent += 1;
        if (null != m_listener) {
            m_listener.progress(m_lSent);
        }
    }
}
