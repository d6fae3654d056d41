/*
 * Base for loaders that run Gigya data-store queries through an HTTP proxy instead of the SDK.
 * query builds a JSON parameter object holding either a query or a cursor id, then sends it by GET
 * in the URL or by POST in a form body. makeRequestAndParseResponse turns the reply into a
 * GigyaResponse with no typed data. Callers read results from rawResponse. Every network or parse
 * failure comes back as error code 500 carrying the exception message.
 */
package com.sollevia.rtl.gigyaaccountlib.loader;

import android.content.Context;
import android.text.TextUtils;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.common.util.FileUtils;
import com.sollevia.gigya.GigyaManager;
import com.sollevia.rtl.gigyaaccountlib.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFansLoader<T> extends AbstractAsyncTaskLoader<T> {

    public BaseFansLoader(Context context) {
        super(context);
    }

    /**
     * Passes no HTTP method, which selects GET.
     */
    protected static GigyaManager.GigyaResponse<Void> query(String method, String query, boolean openCursor, String cursorId) {
        return query(method, query, openCursor, cursorId, null);
    }

    /**
     * A non-empty query is sent alone; otherwise cursorId continues an open search. openCursor is
     * always included. Returns null only if building the JSON fails.
     */
    protected static GigyaManager.GigyaResponse<Void> query(String method, String query, boolean openCursor, String cursorId, HttpUtils.Method httpMethod) {

        try {
            final JSONObject data = new JSONObject();

            if (!TextUtils.isEmpty(query)) {
                data.put("query", query);
            } else {
                data.put("cursorId", cursorId);
            }
            data.put("openCursor", openCursor);

            if (httpMethod != null && httpMethod == HttpUtils.Method.POST) {
                return sendPostRequest(method, data);
            } else {
                return sendRequest(method, data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static GigyaManager.GigyaResponse<Void> sendRequest(String method, JSONObject data) {
        String url = "http://sso.example/sso/idservice.asmx/GigyaProxy?sMethod=%s&sParams=%s";
        // Only the JSON parameters are URL-encoded; the method name goes into the query string as
        // given.
        return makeRequestAndParseResponse(method, String.format(Locale.US, url, method, URLEncoder.encode(data.toString())));
    }

    private static GigyaManager.GigyaResponse<Void> sendPostRequest(String method, JSONObject data) {
        String url = "http://sso.example/sso/idservice.asmx/GigyaProxy";
        // Parameters travel in the request body as sMethod/sParams fields instead of the URL.
        String body = String.format(Locale.US, "sMethod=%s&sParams=%s", method, data.toString());
        return makeRequestAndParseResponse(method, url, body);
    }

    private static GigyaManager.GigyaResponse<Void> makeRequestAndParseResponse(String method, String url) {
        return makeRequestAndParseResponse(method, url, null);
    }

    /**
     * Reads the proxy's outer error first. A non-zero error.code becomes the response code, with
     * error.message and no raw object. Otherwise the inner "response" object becomes the raw
     * GSObject and its own errorCode is used, e.g. outer code 0 and inner errorCode 0 gives a
     * successful response.
     */
    private static GigyaManager.GigyaResponse<Void> makeRequestAndParseResponse(String method, String url, String body) {
        try {
            InputStream stream = (body != null ? HttpUtils.post(url, body) : HttpUtils.get(url));
            JSONObject rawResponse = new JSONObject(FileUtils.convertStreamToString(stream));

            int errorCode = rawResponse.getJSONObject("error").getInt("code");
            String errorMessage = rawResponse.getJSONObject("error").getString("message");
            if (errorCode != 0) {
                return GigyaManager.GigyaResponse.create(new GSResponse(method, null, errorCode, errorMessage, null), (Void) null);
            }
            try {
                GSObject objResponse = new GSObject(rawResponse.getJSONObject("response").toString());
                errorCode = objResponse.getInt("errorCode");
                return GigyaManager.GigyaResponse.create(new GSResponse(method, objResponse, errorCode, null), (Void) null);
            } catch (Exception e) {
                // Any failure turning the inner response into a GSObject or reading its errorCode
                // is reported as 500.
                return GigyaManager.GigyaResponse.create(new GSResponse(method, null, 500, e.getMessage(), null), (Void) null);
            }
        } catch (IOException | JSONException ex) {
            // Network failures and malformed outer JSON, including a missing error object, also
            // map to 500.
            return GigyaManager.GigyaResponse.create(new GSResponse(method, null, 500, ex.getMessage(), null), (Void) null);
        }
    }

}
