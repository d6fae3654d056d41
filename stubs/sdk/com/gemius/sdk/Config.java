// Stand-in for the Gemius SDK (not served): only what the app and the older version call. Hits are
// kept, not sent.
package com.gemius.sdk;

import android.content.Context;
import android.webkit.ValueCallback;

public class Config {

    private static String appName;
    private static String appVersion;
    private static boolean loggingEnabled;
    private static boolean userTrackingEnabled;

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setUserTrackingEnabled(boolean enabled) {
        userTrackingEnabled = enabled;
    }

    public static boolean isUserTrackingEnabled() {
        return userTrackingEnabled;
    }

    /** Hits would go with the platform's HTTP user agent. */
    public static void getSdkUserAgent(Context context, ValueCallback<String> callback) {
        callback.onReceiveValue(System.getProperty("http.agent"));
    }
}
