package be.elletec.app.logic.push

import android.content.Context
import android.content.SharedPreferences

/**
 * [SharedPreferences] for push postal code settings.
 */
object PrefPushPostalCode {
    /**
     * Preferences name.
     */
    private const val PREF_NAME = "pref_push_postal_code"

    /**
     * Key of the stored postal code.
     */
    private const val PREF_KEY = "postal_code"

    /**
     * Add the postal code.
     */
    fun add(
        context: Context,
        postalCode: String,
    ) {
        // A single postal code is kept, and adding a new one overwrites the previous value.
        val prefs = getPrefs(context)
        prefs
            .edit()
            .putString(PREF_KEY, postalCode)
            .apply()
    }

    /**
     * Remove the [PREF_KEY].
     */
    fun remove(context: Context) {
        val prefs = getPrefs(context)
        // apply writes to disk asynchronously, while get sees the change immediately.
        prefs.edit().remove(PREF_KEY).apply()
    }

    /**
     * Get the [PREF_KEY].
     */
    fun get(context: Context): String? {
        val prefs = getPrefs(context)
        // Null when no code was ever added or it was removed.
        return prefs.getString(PREF_KEY, null)
    }

    /**
     * Get the [SharedPreferences] instance.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
