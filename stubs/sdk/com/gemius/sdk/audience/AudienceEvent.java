// Stand-in for the Gemius SDK (not served): only what the app and the older version call. Hits are
// kept, not sent.
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {

    private final Context context;

    public AudienceEvent(Context context) {
        this.context = context;
    }

    @Override
    public void sendEvent() {
    }
}
