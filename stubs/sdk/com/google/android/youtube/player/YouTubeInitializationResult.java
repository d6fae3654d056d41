// Stand-in for the YouTube Android Player API (not served): only what the older version calls.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
