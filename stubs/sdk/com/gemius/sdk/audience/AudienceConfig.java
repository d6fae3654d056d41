// Stand-in for the Gemius SDK (not served): only what the app and the older version call. Hits are
// kept, not sent.
package com.gemius.sdk.audience;

public class AudienceConfig {

    private static final AudienceConfig singleton = new AudienceConfig();

    private String hitCollectorHost;
    private String scriptIdentifier;

    public static AudienceConfig getSingleton() {
        return singleton;
    }

    public void setHitCollectorHost(String host) {
        hitCollectorHost = host;
    }

    public String getHitCollectorHost() {
        return hitCollectorHost;
    }

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
    }
}
