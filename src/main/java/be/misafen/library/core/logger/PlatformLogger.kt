/*
 * Forwards debug, verbose and error messages to android.util.Log. Each call checks the enabled
 * flag at the moment it is made.
 */
package be.misafen.library.core.logger

import android.util.Log

/**
 * The Android side of [Logger]: writes to Logcat while enabled.
 */
class PlatformLogger {
    /**
     * Starts on. Setting it to false silences every later call until it is switched back on.
     */
    var enabled: Boolean = true

    fun logDebug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun logVerbose(tag: String, message: String) {
        if (enabled) Log.v(tag, message)
    }

    fun logError(tag: String, message: String) {
        if (enabled) Log.e(tag, message)
    }

    fun logError(tag: String, message: String, exception: Throwable) {
        if (enabled) Log.e(tag, message, exception)
    }
}
