// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

public interface PulseSessionListener {
    void startContentPlayback();

    void startAdBreak(PulseAdBreak adBreak);

    void startAdPlayback(PulseVideoAd ad, float timeout);

    void showPauseAd(PulsePauseAd ad);

    void sessionEnded();

    void illegalOperationOccurred(Error error);
}
