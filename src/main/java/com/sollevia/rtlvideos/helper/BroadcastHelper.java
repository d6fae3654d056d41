/*
 * Builds intents for three video events and sends them through LocalBroadcastManager, so only
 * receivers registered in the same app process get them. Each action string is what receivers
 * filter on, and each extra key constant is what they read the values back with.
 */
package com.sollevia.rtlvideos.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollevia.rtlvideos.model.Video;

/**
 * Helper that streamlines the process of sending broadcasts.
 *
 */

public class BroadcastHelper {

    public static final String BROADCAST_CURRENT_VIDEO = "BROADCAST_CURRENT_VIDEO";
    public static final String BROADCAST_CURRENT_VIDEO_CHANGED = "BROADCAST_CURRENT_VIDEO_CHANGED";
    public static final String BROADCAST_VIDEO_FINISHED = "BROADCAST_VIDEO_FINISHED";
    public static final String BROADCAST_VIDEO_STATE_CHANGED = "BROADCAST_VIDEO_STATE_CHANGED";

    public static final String BROADCAST_EXTRA_VIDEO = "BROADCAST_EXTRA_VIDEO";
    public static final String BROADCAST_EXTRA_ACTION = "BROADCAST_EXTRA_ACTION";
    public static final String BROADCAST_EXTRA_DURATION = "BROADCAST_EXTRA_DURATION";
    public static final String BROADCAST_EXTRA_WATCH_DURATION = "BROADCAST_EXTRA_WATCH_DURATION";

    private BroadcastHelper() {
        // Private
    }

    public static void sendCurrentVideoChangedBroadcast(Context context, Video video) {
        Intent intent = new Intent(BROADCAST_CURRENT_VIDEO_CHANGED);
        // The changed and finished broadcasts carry the video under BROADCAST_CURRENT_VIDEO, while
        // the state-changed broadcast uses BROADCAST_EXTRA_VIDEO, so a receiver must read the key
        // that matches the action it got.
        intent.putExtra(BROADCAST_CURRENT_VIDEO, video);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoFinishedBroadcast(Context context, Video video) {
        Intent intent = new Intent(BROADCAST_VIDEO_FINISHED);
        intent.putExtra(BROADCAST_CURRENT_VIDEO, video);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoStateChangedBroadcast(Context context, Video video, String action, int duration, int watchDuration) {
        Intent intent = new Intent(BROADCAST_VIDEO_STATE_CHANGED);
        intent.putExtra(BROADCAST_EXTRA_VIDEO, video);
        intent.putExtra(BROADCAST_EXTRA_ACTION, action);
        // Any negative value, such as -1, leaves the extra out while 0 is still sent, so receivers
        // must supply their own default when the extra is absent.
        if(duration > -1) {
            intent.putExtra(BROADCAST_EXTRA_DURATION, duration);
        }
        if(watchDuration > -1) {
            intent.putExtra(BROADCAST_EXTRA_WATCH_DURATION, watchDuration);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
