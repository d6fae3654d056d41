// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
// With no ad server to ask, every session has no ads: content plays at once.
package com.ooyala.pulse;

public class Pulse {

    private static String pulseHost;
    private static String deviceContainer;
    private static String persistentId;
    private static boolean logDebugMessages;

    public static void setPulseHost(String host, String container, String persistentIdentifier) {
        pulseHost = host;
        deviceContainer = container;
        persistentId = persistentIdentifier;
    }

    public static void logDebugMessages(boolean enabled) {
        logDebugMessages = enabled;
    }

    public static PulseSession createSession(ContentMetadata contentMetadata, RequestSettings requestSettings) {
        return new PulseSession(contentMetadata, requestSettings);
    }
}
