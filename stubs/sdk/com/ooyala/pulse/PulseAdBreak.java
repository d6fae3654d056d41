// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

public interface PulseAdBreak {
    int getPlayableAdsRemaining();

    int getPlayableAdsTotal();
}
