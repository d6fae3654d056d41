// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

import java.net.URL;
import java.util.List;

public interface PulseVideoAd {
    List<MediaFile> getMediaFiles();

    URL getClickthroughURL();

    void adStarted();

    void adPaused();

    void adResumed();

    void adFinished();

    void adFailed(PulseAdError error);

    void adPositionChanged(float position);

    void adClickThroughTriggered();

    void playerStateChanged(PlayerState state);
}
