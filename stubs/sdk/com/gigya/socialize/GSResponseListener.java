// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
package com.gigya.socialize;

public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object context);
}
