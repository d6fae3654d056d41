// Stand-in for the Lotame CrowdControl Android SDK (not served): only what the older version calls.
// Sends one GET request with the given headers, off the main thread.
package com.lotame.android;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SendOverHTTP extends AsyncTask<String, Void, Integer> {

    private final Map<String, String> headers;
    private final int timeout;

    public SendOverHTTP(Map<String, String> headers, int timeout) {
        this.headers = headers;
        this.timeout = timeout;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }
}
