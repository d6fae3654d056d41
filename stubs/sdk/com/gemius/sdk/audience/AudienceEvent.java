// Stand-in for the Gemius SDK (not served): only what the app and the older version call. Hits are
// kept, not sent.
package com.gemius.sdk.audience;

import android.content.Context;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AudienceEvent extends BaseEvent {

    /** The extra parameters of each hit sent. */
    public static final List<Map<String, String>> sentHits = new CopyOnWriteArrayList<>();

    private final Context context;

    public AudienceEvent(Context context) {
        this.context = context;
    }

    @Override
    public void sendEvent() {
        sentHits.add(new LinkedHashMap<>(extraParameters));
    }
}
