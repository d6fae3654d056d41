package com.sollevia.tvm.util;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 
 * This class downloads data from a server and manages it
 * 
 */
public class DownloadUtils {

    /** The data encoding. */
    private static final String DEFAULT_ENCODING = "UTF-8";

    /** The data buffer Size. */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    // Definitely disable keep alive
    static {
        // Runs once when the class loads and sets a JVM-wide property, so it affects every
        // HttpURLConnection in the process, not only the ones opened here.
        java.lang.System.setProperty("http.keepAlive", "false");
    }

    /**
     * A negative value leaves the connection's default connect timeout in place. Only the connect
     * phase is bounded here; no read timeout is ever set.
     */
    private static int sTimeOut = -1;

    /**
     * Not instantiable.
     */
    private DownloadUtils() {
    }

    /**
     * Define a custom time out for connection
     * 
     * Set to -1 to rollback to default timeout
     * 
     * @param timeout
     *            the connect timeout in milliseconds
     */
    public static void setTimeout(int timeout) {
        // This is static state, so the value applies to every request opened after the call,
        // whatever the caller.
        sTimeOut = timeout;
    }

    /**
     * Make get request.
     * 
     * @param targetObjectURL
     *            : url of the requested object
     * @param contentType
     *            : MIME-type of the request
     * @param params
     *            : request headers
     * @return the response stream and response code
     * @throws MalformedURLException
     *             the malformed url exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static Response<InputStream> makeGetRequest(String targetObjectURL, String contentType, Map<String, String> params) throws MalformedURLException,
                    IOException {
        URL targetObject = new URL(targetObjectURL);
        HttpURLConnection connexion = (HttpURLConnection) targetObject.openConnection();
        // Zero passes this check and means no connect timeout at all under HttpURLConnection
        // rules.
        if (sTimeOut >= 0) {
            connexion.setConnectTimeout(sTimeOut);
        }
        connexion.setDoInput(true);
        connexion.setDoOutput(false);
        connexion.setUseCaches(false);
        connexion.setRequestMethod("GET");

        if (contentType != null) {
            connexion.setRequestProperty("Content-Type", contentType);
        }

        // Only API levels 14 and above get an explicit "Connection: close" header; older ones have
        // only the keepAlive property set above.
        if (Build.VERSION.SDK_INT > 13) {
            connexion.setRequestProperty("Connection", "close");
        }

        // Caller headers are applied after the defaults, so an entry for Content-Type or
        // Connection replaces the value set above.
        if (params != null) {
            for (String key : params.keySet()) {
                connexion.setRequestProperty(key, params.get(key));
            }
        }

        // This sends the request and blocks until the status line arrives. It throws on connection
        // failure instead of returning a code.
        int responseCode = connexion.getResponseCode();

        // Only 200 counts as success; any other code, including other 2xx codes, yields the error
        // stream, which may be null when the server sent no body. The caller must read and close
        // the stream.
        return Response.create(responseCode == 200 ? connexion.getInputStream() : connexion.getErrorStream(), responseCode);
    }

    /**
     * Make post request.
     * 
     * @param targetObjectURL
     *            : url of the requested object
     * @param data
     *            : request body
     * @param contentType
     *            : MIME-type of the request
     * @param otherParams
     *            the request headers
     * @return the response stream and response code
     * @throws MalformedURLException
     *             the malformed url exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static Response<InputStream> makePostRequest(String targetObjectURL, String contentType, String data, Map<String, String> otherParams)
                    throws MalformedURLException, IOException {

        URL targetObject = new URL(targetObjectURL);
        HttpURLConnection connexion = (HttpURLConnection) targetObject.openConnection();
        if (sTimeOut >= 0) {
            connexion.setConnectTimeout(sTimeOut);
        }
        connexion.setDoInput(true);
        // Output is enabled only when there is a body, so null data sends a POST with no body.
        connexion.setDoOutput(data != null);
        connexion.setUseCaches(false);
        connexion.setRequestMethod("POST");

        if (contentType != null) {
            connexion.setRequestProperty("Content-Type", contentType);
        }

        if (Build.VERSION.SDK_INT > 13) {
            connexion.setRequestProperty("Connection", "close");
        }

        if (otherParams != null) {
            for (String key : otherParams.keySet()) {
                connexion.setRequestProperty(key, otherParams.get(key));
            }
        }

        if (data != null) {
            // The body is encoded into memory first so its exact byte count is known. One
            // multi-byte character is size 2 or more, so data.length() would not match.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            OutputStreamWriter osw = new OutputStreamWriter(baos);
            osw.write(data);
            osw.close();

            // This must be set before getOutputStream() opens the connection. It sends a
            // Content-Length header instead of chunking.
            connexion.setFixedLengthStreamingMode(baos.size());
            baos.writeTo(connexion.getOutputStream());
        }

        int responseCode = connexion.getResponseCode();

        return Response.create(responseCode == 200 ? connexion.getInputStream() : connexion.getErrorStream(), responseCode);
    }

    /**
     * Convert stream to string.
     * 
     * @param inputStream
     *            the input stream contain data to convert to string
     * @return the string read from the stream, empty if the stream is empty
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        return convertStreamToString(inputStream, null);
    }

    /**
     * Convert stream to string.
     * 
     * @param inputStream
     *            the input stream
     * @param charsetName
     *            the encoding format that will be used to convert stream to
     *            string
     * @return the string created form the given input stream
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static String convertStreamToString(InputStream inputStream, String charsetName) throws IOException {
        // A null charset selects UTF-8.
        if (charsetName == null) {
            charsetName = DEFAULT_ENCODING;
        }

        // A null stream, which a non-200 response may carry, makes this constructor throw. The
        // stream is read to its end but not closed.
        InputStreamReader in = new InputStreamReader(inputStream, charsetName);

        StringBuilder sb = new StringBuilder();
        char[] data = new char[4096];
        int len;

        while ((len = in.read(data)) != -1) {
            sb.append(data, 0, len);
        }

        return sb.toString();
    }

    /**
     * A plain holder with public, mutable fields; data is left unread.
     */
    public static class Response<T> {
        public T data;
        public int responseCode;

        public static <T> Response<T> create(T data, int responseCode) {
            return new Response<T>(data, responseCode);
        }

        private Response(T data, int responseCode) {
            this.data = data;
            this.responseCode = responseCode;
        }
    }

}
