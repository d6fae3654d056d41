package be.misafen.library.core.prefs

/**
 * A named store of small values that survives restarts.
 */
interface PreferencesInterface {
    fun getString(key: String): String?

    fun setString(key: String, value: String)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun setBoolean(key: String, value: Boolean)

    fun getLong(key: String, defaultValue: Long): Long

    fun setLong(key: String, value: Long)

    fun remove(key: String)

    fun clear()
}
