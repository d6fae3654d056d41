// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

public enum PulseAdError {
    REQUEST_TIMED_OUT, NO_SUPPORTED_MEDIA_FILE, COULD_NOT_PLAY
}
