// Stand-in for the Millennial Media SDK 6 (not served): only what the older version calls.
package com.millennialmedia;

import android.app.Application;

public class MMSDK {

    private static Application application;

    public static void initialize(Application app) throws MMException {
        if (app == null) {
            throw new MMException("Unable to initialize the SDK without an application");
        }
        application = app;
    }
}
