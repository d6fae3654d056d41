package com.sollevia.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An input stream that copies the content it has read to an output stream.
 */
public class CopyInputStream extends FilterInputStream {

    private OutputStream copyOutput;

    /**
     * Constructor ; creates the stream with the input stream to wrap and
     * the output stream to copy the read content to.
     *
     * @param in         The stream to wrap
     * @param copyOutput The stream receiving a copy of the read content
     */
    public CopyInputStream(InputStream in, OutputStream copyOutput) {
        // The super call must come first, so null arguments are rejected right after it.
        super(in);
        if (in == null || copyOutput == null) {
            throw new IllegalArgumentException(
                    "Parameters must not be null");
        }
        this.copyOutput = copyOutput;
    }

    /**
     * Reads the next byte of data from this input stream. The value
     * byte is returned as an <code>int</code> in the range
     * <code>0</code> to <code>255</code>. If no byte is available
     * because the end of the stream has been reached, the value
     * <code>-1</code> is returned. This method blocks until input data
     * is available, the end of the stream is detected, or an exception
     * is thrown.
     * If a byte was read, it is written to the copy stream.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  java.io.IOException  if an I/O error occurs.
     */
    public int read() throws IOException {
        int b = super.read();
        // End of stream (-1) is not written to the copy.
        if (b != -1) {
            copyOutput.write(b);
        }
        return b;
    }

    /**
     * Reads up to <code>len</code> bytes into <code>b</code> and writes
     * the bytes read to the copy stream.
     *
     * @return     the number of bytes read, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  java.io.IOException  if an I/O error occurs.
     * @see        java.io.FilterInputStream#in
     */
    public int read(byte[] b, int off, int len) throws IOException {
        // FilterInputStream.read(byte[]) routes here, so single-array reads are copied as well.
        int c = super.read(b, off, len);
        if (c != -1) {
            // Only the c bytes actually read, starting at off, are copied. c may be 0 when len is
            // 0.
            copyOutput.write(b, off, c);
        }
        return c;
    }

    /**
     * Marking is not supported by this stream.
     *
     * @param readlimit   ignored.
     * @throws  IllegalStateException always.
     */
    public synchronized void mark(int readlimit) {
        // Replaying marked bytes would write them to the copy a second time.
        throw new IllegalStateException();
    }

    /**
     * Resetting is not supported by this stream.
     *
     * @throws  IllegalStateException always.
     */
    public synchronized void reset() throws IOException {
        throw new IllegalStateException();
    }

    /**
     * Skipping is not supported by this stream.
     *
     * @param   n   ignored.
     * @return     never returns.
     * @exception  java.io.IOException  always.
     */
    public long skip(long n) throws IOException {
        // Skipped bytes would never reach the copy, leaving it with gaps.
        throw new IOException("Stream does not support seek");
    }

    /**
     * Tests if this input stream supports the <code>mark</code> and
     * <code>reset</code> methods.
     *
     * @return  <code>false</code>, since this stream does not support them.
     * @see     java.io.FilterInputStream#in
     * @see     java.io.FilterInputStream#mark(int)
     * @see     java.io.FilterInputStream#reset()
     */
    public boolean markSupported() {
        return false;
    }

}
