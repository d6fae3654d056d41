// Stand-in for the Lotame CrowdControl Android SDK (not served): only what the older version calls.
// Behaviour events are collected per session; with no audience server here, nothing is sent,
// no audience comes back, and no device id is known (so the re-sync request is skipped).
package com.lotame.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CrowdControl {

    public static final String LOG_TAG = "CrowdControl";

    public enum Protocol {
        HTTP, HTTPS
    }

    public enum IdType {
        GAID
    }

    private static boolean debug;

    private final Context context;
    private final int clientId;
    private final Protocol protocol;
    private final List<String[]> events = new ArrayList<>();

    public CrowdControl(Context context, int clientId, Protocol protocol) {
        this.context = context;
        this.clientId = clientId;
        this.protocol = protocol;
    }

    public static void enableDebug(boolean enabled) {
        debug = enabled;
    }

    public void startSession() {
        events.clear();
    }

    public void add(String key, String value) {
        events.add(new String[]{key, value});
    }

    public void bcpAsync() {
        events.clear();
    }

    public String getAudienceJSON(long timeout, TimeUnit unit) throws IOException {
        return null;
    }

    public boolean isInitialized() {
        return true;
    }

    public boolean isLimitedAdTrackingEnabled() {
        return false;
    }

    public String getId() {
        return "";
    }

    public IdType getIdType() {
        return IdType.GAID;
    }
}
