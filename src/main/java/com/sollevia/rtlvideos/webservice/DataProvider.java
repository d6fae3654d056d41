/*
 * Fetches a URL over HTTP and hands the buffered response body either to a parser or to a string
 * reader. Every fetch goes through getBufferedInputStream, which can add a Basic Authorization
 * header. downloadAndParse and both getContent overloads close the stream they open, while
 * convertStreamToString leaves closing to its caller.
 */
package com.sollevia.rtlvideos.webservice;

import android.util.Base64;

import com.sollevia.common.parser.IParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataProvider {

    private DataProvider() {
    }

    /**
     * Returns whatever the parser holds after consuming the stream; exceptions other than
     * IOException also propagate, just without the explicit rethrow.
     */
    public static <T> T downloadAndParse(String link, IParser<T> parser) throws Exception {
        InputStream inputStream = null;
        try {
            inputStream = getBufferedInputStream(link);
            parser.parse(inputStream);
            return parser.getResult();
        } catch (IOException e) {
            throw e;
        } finally {
            // Catching Exception covers both a failing close and a null stream left by a failed
            // open, so the result or the original exception still comes through.
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the body to its end as UTF-8. The stream is closed afterwards.
     */
    public static String getContent(String link) throws IOException {
        InputStream inputStream = getBufferedInputStream(link);
        try {
            return convertStreamToString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static String getContent(String link, String user, String password) throws IOException {
        InputStream inputStream = getBufferedInputStream(link, user, password);
        try {
            return convertStreamToString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static InputStream getBufferedInputStream(String link) throws IOException {
        return getBufferedInputStream(link, null, null);
    }

    public static InputStream getBufferedInputStream(String link, String user, String password) throws IOException {
        URL url = new URL(link);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        // Credentials are sent only when both are non-null; with either missing, the request goes
        // out without authentication.
        if (user != null && password != null) {
            String userpass = String.format("%s:%s", user, password);
            // For user a and password b this gives Basic YTpi; NO_WRAP keeps the encoded value
            // free of line breaks, which a header value cannot hold.
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
            httpConnection.setRequestProperty("Authorization", basicAuth);
        }
        httpConnection.connect();
        // getInputStream is where a failed connection or an HTTP error status surfaces as an
        // IOException.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(httpConnection.getInputStream());
        return bufferedInputStream;
    }

    public static String convertStreamToString(InputStream iStream) throws IOException {
        return convertStreamToString(iStream, "UTF-8");
    }

    public static String convertStreamToString(InputStream iStream, String iEncoding) throws IOException {
        // Read response with the given encoding, UTF-8 when none is given
        InputStreamReader streamReader = new InputStreamReader(iStream, iEncoding != null ? iEncoding : "UTF-8");
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        while (true) {
            // read returns how many chars it filled, at most 4096, or -1 at end of stream; only
            // that many are appended, so leftovers from the previous read are not copied.
            int readBytes = streamReader.read(buffer);
            if (readBytes == -1) {
                break;
            }
            builder.append(buffer, 0, readBytes);
        }
        return builder.toString();
    }

}
