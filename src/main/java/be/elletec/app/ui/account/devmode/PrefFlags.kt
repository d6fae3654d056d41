/*
 * Keeps developer on/off flags as booleans in one private SharedPreferences file, keyed by the
 * string constants below. Both update and isEnabled open that file through getPrefs.
 */
package be.elletec.app.ui.account.devmode

import android.content.Context
import android.content.SharedPreferences

/**
 * Special flags for devs that are not part of the DevFlagsManager of the lib
 */
object PrefFlags {

    const val DEV_MODE = "dev_mode"
    const val NOTIFICATIONS_SHOWN_ON_START = "notifications_shown_on_start"
    const val NOTIFICATIONS_RESEND_ATTRIBUTES = "notifications_resend_attributes"

    const val TEST_LIVE = "test_live"
    const val TEST_STICKY = "test_sticky"
    const val TEST_MELSADEX = "test_melsadex"
    const val DEBUG_WEBVIEW = "debug_webview"
    const val DEBUG_GIGYA = "debug_gigya"
    const val DEBUG_GIGYA_STAGING = "debug_gigya_staging"

    private const val PREF_NAME = "flags"

    fun update(context: Context, key: String, value: Boolean) {
        // A blank key returns early and writes nothing.
        if (key.isBlank()) return
        // apply updates the in-memory values at once and writes to disk in the background. An
        // immediate isEnabled call therefore sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply()
    }

    fun isEnabled(context: Context, key: String): Boolean {
        // A missing key reads as false, so every flag starts disabled.
        return getPrefs(context).getBoolean(key, false)
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
