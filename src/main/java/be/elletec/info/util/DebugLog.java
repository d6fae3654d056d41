/*
 * Forwards debug, info and error messages to the Android log. Each message-only method delegates
 * to its two-argument overload, so how a level is logged needs changing only in that overload.
 */
package be.elletec.info.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The one-argument variants log under the tag "SOLLEVIA".
 */
public class DebugLog {
    private static final String TAG = "SOLLEVIA";

    public static void d(final String message) {
        DebugLog.d(TAG, message);
    }

    public static void i(final String message) {
        DebugLog.i(TAG, message);
    }

    public static void e(final String message) {
        DebugLog.e(TAG, message);
    }

    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void i(final String tag, final String message) {
        Log.i(tag, message);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }
}
