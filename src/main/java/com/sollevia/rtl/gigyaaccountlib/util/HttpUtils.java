/*
 * Opens HttpURLConnection requests and returns the response body as a buffered stream the caller
 * must close; GET keeps the default method, POST first writes a UTF-8 form body.
 */
package com.sollevia.rtl.gigyaaccountlib.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests whose answer body is read by the caller, who closes the stream.
 */
public class HttpUtils {

    public enum Method {
        GET, POST
    }

    private HttpUtils() {}

    /**
     * getInputStream throws an IOException for a status of 400 or above, so only successful bodies
     * come back.
     */
    public static InputStream get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return new BufferedInputStream(connection.getInputStream());
    }

    /**
     * Posts a form-encoded body.
     */
    public static InputStream post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(Method.POST.name());
        // Needed before getOutputStream, which otherwise throws.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return new BufferedInputStream(connection.getInputStream());
    }
}
