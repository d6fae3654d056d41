// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
// The session has no ad to offer, so it hands over to the content as the real one does when the
// ad server returns none; callbacks arrive on the main thread, after startSession returns.
package com.ooyala.pulse;

import android.os.Handler;
import android.os.Looper;

public class PulseSession {

    private final ContentMetadata contentMetadata;
    private final RequestSettings requestSettings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PulseSessionListener listener;
    private float contentPosition;

    PulseSession(ContentMetadata contentMetadata, RequestSettings requestSettings) {
        this.contentMetadata = contentMetadata;
        this.requestSettings = requestSettings;
    }

    public void startSession(final PulseSessionListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.startContentPlayback();
            }
        });
    }

    public void contentStarted() {
    }

    public void contentPositionChanged(float position) {
        contentPosition = position;
    }

    public void contentFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.sessionEnded();
                }
            }
        });
    }
}
