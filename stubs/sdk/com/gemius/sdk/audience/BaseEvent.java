// Stand-in for the Gemius SDK (not served): only what the app and the older version call. Hits are
// kept, not sent.
package com.gemius.sdk.audience;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEvent {

    public enum EventType {
        FULL_PAGEVIEW
    }

    private String scriptIdentifier;
    private EventType eventType;
    protected final Map<String, String> extraParameters = new LinkedHashMap<>();

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
    }

    public void setEventType(EventType type) {
        eventType = type;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public abstract void sendEvent();
}
