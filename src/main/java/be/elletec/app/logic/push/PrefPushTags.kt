package be.elletec.app.logic.push

import android.content.Context
import android.content.SharedPreferences

/**
 * [SharedPreferences] for push tags settings.
 */
object PrefPushTags {
    /**
     * Preferences name.
     */
    private const val PREF_NAME = "pref_push_tags"

    /**
     * Add the subscribed tag.
     *
     * Prevent from blank tag.
     *
     * @param tag the user subscribed tag.
     */
    fun addTag(
        context: Context,
        tag: String,
    ) {
        // Each tag is its own boolean key in this file. Blank tags are never written.
        if (tag.isBlank()) return
        val prefs = getPrefs(context)
        prefs
            .edit()
            .putBoolean(tag, true)
            .apply()
    }

    /**
     * Remove the subscribed tag.
     *
     * @param tag the user unsubscribed tag.
     */
    fun removeTag(
        context: Context,
        tag: String,
    ) {
        if (tag.isBlank()) return
        val prefs = getPrefs(context)
        prefs
            .edit()
            .putBoolean(tag, false)
            .apply()
    }

    /**
     * Search if a tag is subscribed.
     *
     * @param tag the user tag.
     *
     * @return [Boolean] true if the tag is subscribed, false otherwise.
     */
    fun containsTag(
        context: Context,
        tag: String,
    ): Boolean {
        val prefs = getPrefs(context)
        // Unknown and blank tags read as not subscribed.
        return prefs.getBoolean(tag, false)
    }

    /**
     * Get the [SharedPreferences] instance.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
