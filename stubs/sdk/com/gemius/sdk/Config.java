// Stand-in for the Gemius SDK (not served): only what the older version calls. Hits are kept, not sent.
package com.gemius.sdk;

public class Config {

    private static String appName;
    private static String appVersion;

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }
}
