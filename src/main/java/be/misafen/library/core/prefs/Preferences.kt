/*
 * Implements PreferencesInterface over one private SharedPreferences file, opened once per
 * instance. Reads return the stored value or the given default, and each write commits through its
 * own editor.
 */
package be.misafen.library.core.prefs

import android.content.Context

import be.misafen.library.core.utils.application

/**
 * [PreferencesInterface] over the application's SharedPreferences file [name].
 */
class Preferences(name: String) : PreferencesInterface {
    private val preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * There is no default parameter here, so a missing key reads as null.
     */
    override fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * apply() updates memory at once and writes to disk in the background, without reporting
     * success.
     */
    override fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    override fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    override fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()

    override fun clear() = preferences.edit().clear().apply()
}
