package com.sollevia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Useful methods about file managing
 */
public class FileUtils {

    /**
     * Default byte array size
     */
    private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    /**
     * Default encoding
     */
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Read an input stream and write its content on another stream.
     * This method use a buffered mechanism.
     *
     * @param in  the reader stream
     * @param out the writer stream
     * @throws java.io.IOException
     */
    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        copyStream(in, out, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Read an input stream and write its content on another stream.
     *
     * @param in         the reader stream
     * @param out        the writer stream
     * @param bufferSize the size of the buffer
     * @throws java.io.IOException
     */
    public static void copyStream(final InputStream in, final OutputStream out, final int bufferSize) throws IOException {
        // bufferSize must be greater than zero. A zero-length buffer makes read return 0, so the
        // loop never sees -1.
        final byte[] buffer = new byte[bufferSize];

        int sizeRead;
        // Copies until end of stream. Neither stream is flushed or closed; the caller owns both.
        while ((sizeRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, sizeRead);
        }
    }

    /**
     * Convert an input stream to the matching string.
     * It uses the {@value #DEFAULT_ENCODING} encoding.
     *
     * @param is the stream to read
     * @return the content of <code>is</code>
     * @throws java.io.IOException
     */
    public static String convertStreamToString(final InputStream is) throws IOException {
        return convertStreamToString(is, DEFAULT_ENCODING);
    }

    /**
     * Convert an input stream to the matching string.
     *
     * @param is       the stream to read
     * @param encoding the encoding of <code>is</code>
     * @return the content of <code>is</code>
     * @throws java.io.IOException
     */
    public static String convertStreamToString(final InputStream is, String encoding) throws IOException {

        // A null encoding falls back to UTF-8. An unknown name throws
        // UnsupportedEncodingException, which is an IOException.
        if (encoding == null) {
            encoding = DEFAULT_ENCODING;
        }
        
        // The reader is not closed, so the stream stays open for the caller.
        final InputStreamReader reader = new InputStreamReader(is, encoding);
        final StringBuilder sb = new StringBuilder();

        final char[] buffer = new char[4096];
        int sizeRead;
        while ((sizeRead = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, sizeRead);
        }
        return sb.toString();
    }

    public static String convertStreamToString(final InputStream is, final OutputStream out) throws IOException {
        return convertStreamToString(is, DEFAULT_ENCODING, out);
    }

    public static String convertStreamToString(final InputStream is, final String encoding, final OutputStream out) throws IOException {

        // The copy is re-encoded from decoded characters. Malformed input reaches out as
        // replacement characters, not as the original bytes.
        final InputStreamReader reader = new InputStreamReader(is, encoding);
        final StringBuilder sb = new StringBuilder();
        final Writer writer = new OutputStreamWriter(out, encoding);

        final char[] buffer = new char[4096];
        int sizeRead;
        while ((sizeRead = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, sizeRead);
            writer.write(buffer, 0, sizeRead);
        }
        // OutputStreamWriter buffers encoded bytes, so the last characters reach out only after
        // this flush. out itself stays open.
        writer.flush();
        return sb.toString();
    }

}
