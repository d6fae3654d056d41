// Stand-in for the Gemius SDK (not served): only what the older version calls. Hits are kept, not sent.
package com.gemius.sdk.audience;

public class AudienceConfig {

    private static final AudienceConfig singleton = new AudienceConfig();

    private String hitCollectorHost;

    public static AudienceConfig getSingleton() {
        return singleton;
    }

    public void setHitCollectorHost(String host) {
        hitCollectorHost = host;
    }

    public String getHitCollectorHost() {
        return hitCollectorHost;
    }
}
