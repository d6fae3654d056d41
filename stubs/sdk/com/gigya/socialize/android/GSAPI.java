// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
// Each API method is posted, with its parameters form-encoded, to the API domain given at
// initialize(); the JSON answer becomes the GSResponse, delivered on the main thread. The session
// is kept on the device (preferences "GSLIB"), as the SDK does, until logout.
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.event.GSSocializeEventListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class GSAPI {

    /** The error code of a request that got no answer. */
    private static final int NETWORK_ERROR = 500026;

    public static int OPTION_REQUEST_TIMEOUT_MS = 10000;

    private static final GSAPI instance = new GSAPI();

    private Context context;
    private String apiKey;
    private String apiDomain;
    private GSSocializeEventListener socializeEventListener;

    public static GSAPI getInstance() {
        return instance;
    }

    public void initialize(Context context, String apiKey, String apiDomain) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiDomain = apiDomain;
    }

    private void saveSession(GSSession newSession) {
        context.getSharedPreferences("GSLIB", Context.MODE_PRIVATE).edit()
                .putString("session.Token", newSession == null ? null : newSession.getToken())
                .putString("session.Secret", newSession == null ? null : newSession.getSecret()).commit();
    }

    public Context getContext() {
        return context;
    }

    /**
     * This stub calls only onLogout on this listener, from logout(); a successful login or
     * addConnection here never calls onLogin or onConnectionAdded as the SDK does.
     */
    public void setSocializeEventListener(GSSocializeEventListener listener) {
        socializeEventListener = listener;
    }

    public GSSession getSession() {
        SharedPreferences saved = context.getSharedPreferences("GSLIB", Context.MODE_PRIVATE);
        String token = saved.getString("session.Token", null);
        return token == null ? null : new GSSession(token, saved.getString("session.Secret", null));
    }

    public boolean handleAndroidPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    /**
     * The activity is not used: login is only posted as a socialize.login call, with no provider
     * login page shown as the SDK shows one, and a session comes only if the answer carries
     * sessionInfo.
     */
    public void login(Activity activity, GSObject params, GSResponseListener listener, Object context) {
        sendRequest("socialize.login", params, true, listener, context);
    }

    public void addConnection(Activity activity, GSObject params, GSResponseListener listener, Object context) {
        sendRequest("socialize.addConnection", params, true, listener, context);
    }

    public void logout() {
        saveSession(null);
        if (socializeEventListener != null) {
            socializeEventListener.onLogout(null);
        }
    }

    public void sendRequest(final String method, final GSObject params, final boolean useHTTPS,
                            final GSResponseListener listener, final Object context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GSResponse response = post(method, params, useHTTPS);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGSResponse(method, response, context);
                        }
                    }
                });
            }
        }).start();
    }

    private GSResponse post(String method, GSObject params, boolean useHTTPS) {
        try {
            StringBuilder body = new StringBuilder("apiKey=").append(URLEncoder.encode(String.valueOf(apiKey), "UTF-8"));
            if (getSession() != null) {
                body.append("&oauth_token=").append(URLEncoder.encode(getSession().getToken(), "UTF-8"));
            }
            JSONObject values = new JSONObject(params == null ? "{}" : params.toJsonString());
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.append('&').append(key).append('=').append(URLEncoder.encode(values.get(key).toString(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL((apiDomain.contains("://") ? "" : useHTTPS ? "https://" : "http://") + apiDomain + "/" + method).openConnection();
            connection.setConnectTimeout(OPTION_REQUEST_TIMEOUT_MS);
            connection.setReadTimeout(OPTION_REQUEST_TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            GSObject data = new GSObject(text.toString("UTF-8"));
            GSObject sessionInfo = data.getObject("sessionInfo", null);
            if (sessionInfo != null) {
                saveSession(new GSSession(sessionInfo.getString("sessionToken", null), sessionInfo.getString("sessionSecret", null)));
            }
            return new GSResponse(method, data, data.getInt("errorCode", 0), data.getString("errorMessage", null), null);
        } catch (Exception e) {
            return new GSResponse(method, null, NETWORK_ERROR, e.toString(), null);
        }
    }
}
