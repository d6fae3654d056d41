/*
 * Supplies device, OS and app details, plus time and date helpers, from Android build constants
 * and the application's package info. The anonymous UUID is made lazily and stored in a
 * "prefs_sso" preferences store, and deviceId returns that same value. resetAnonymousUUID removes
 * the stored value, so the next read makes a new one. Tablet status comes from a companion flag
 * that all instances share.
 */
package be.misafen.library.core.device

import android.os.Build

import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.utils.application

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class DeviceUtils: DeviceUtilsInterface {
    private val preferences = Preferences("prefs_sso")

    override val currentTime: Long
        get() {
            // Whole seconds since the Unix epoch; the integer division drops the milliseconds, so
            // 1500 ms gives 1.
            return System.currentTimeMillis() / 1000
        }

    /**
     * The stored id is read first. A random id is generated and saved only when none is stored, so
     * later reads return the same value.
     */
    override val anonymousUUID: String
        get() =
            preferences.getString(PREF_UUID) ?:
            UUID.randomUUID().toString().also {
                preferences.setString(PREF_UUID, it)
            }

    override val deviceName: String
        get() = "${Build.MANUFACTURER}/${Build.MODEL}"

    override val deviceId: String
        get() = anonymousUUID

    /**
     * This reads the companion flag, which is shared by every instance and stays false until some
     * code sets it.
     */
    override val isTablet: Boolean
        get() = DeviceUtils.isTablet

    override val osName: String
        get() = "Android"

    override val osVersion: String
        get() = "${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}"

    override val appIdentifier: String
        get() = application.packageName

    /**
     * The !! throws if the package info has no version name.
     */
    override val appVersion: String
        get() = application.packageManager.getPackageInfo(application.packageName, 0).versionName!!

    @Throws(IOException::class)
    override fun contentOfFile(name: String, extension: String) =
        application.assets.open("$name.$extension").use { it.readBytes() }

    override fun formatTimestamp(format: String, timestamp: Double): String? =
        try {
            // The Double is truncated to a Long and read as milliseconds, so 1.9 becomes 1 ms.
            val date = Date(timestamp.toLong())
            val formatter = SimpleDateFormat(
                format,
                Locale.getDefault()
            )
            formatter.format(date)
        } catch (e: Exception) {
            null
        }

    override fun parseDate(format: String, dateString: String): Double? {
        return try {
            // The parsed date comes back as epoch milliseconds in a Double, or null when parsing
            // fails or returns no date.
            SimpleDateFormat(format, Locale.getDefault()).parse(dateString)?.time?.toDouble()
        } catch (ex: Exception) {
            null
        }
    }

    override fun resetAnonymousUUID() {
        preferences.remove(PREF_UUID)
    }

    companion object {
        private const val PREF_UUID = "prefs_sso_deviceId"
        var isTablet : Boolean = false
    }
}
