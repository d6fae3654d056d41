// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
// The answer to one API method: an error code and message, and the data the server sent.
package com.gigya.socialize;

public class GSResponse {

    private final String method;
    private final GSObject data;
    private final int errorCode;
    private final String errorMessage;

    public GSResponse(String method, GSObject data, int errorCode, String errorMessage, Object logSoFar) {
        this.method = method;
        this.data = data == null ? new GSObject() : data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public GSResponse(String method, GSObject data, int errorCode, Object logSoFar) {
        this(method, data, errorCode, data == null ? null : data.getString("errorMessage", null), logSoFar);
    }

    public String getMethod() {
        return method;
    }

    public GSObject getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponseText() {
        return data.toJsonString();
    }

    public String getString(String key, String defaultValue) {
        return data.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return data.getInt(key, defaultValue);
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        return data.getArray(key, defaultValue);
    }
}
