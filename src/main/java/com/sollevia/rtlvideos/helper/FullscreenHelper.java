/*
 * Reports fullscreen changes to in-process listeners as a local broadcast carrying one boolean
 * extra.
 */
package com.sollevia.rtlvideos.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FullscreenHelper {

    public final static String FULLSCREEN_BROADCAST_RECEIVER = "FULLSCREEN_BROADCAST_RECEIVER";
    public final static String FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN = "FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN";

    /**
     * sendFullscreenBroadcast does not write this shared flag, so it changes only where other code
     * assigns it.
     */
    public static boolean sIsFullscreen;

    private FullscreenHelper() {
        //private constructor for util class
    }

    //Send broadcast to know if activity is in Fullscreen or not.
    public static void sendFullscreenBroadcast(Context context, boolean isFullscreen) {
        Intent broadcastIntent = new Intent(FULLSCREEN_BROADCAST_RECEIVER);
        // Receivers filter on FULLSCREEN_BROADCAST_RECEIVER and read the boolean under
        // FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN.
        broadcastIntent.putExtra(FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN, isFullscreen);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
