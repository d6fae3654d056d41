/*
 * Describes the device, OS and app details, and the time, date and asset helpers, that a device
 * utility must supply. Two members have defaults built from the others: userAgent joins the app
 * id, version, OS and device name, and deviceType turns isTablet into "Tablet" or "Smartphone".
 */
package be.misafen.library.core.device

import java.io.IOException

interface DeviceUtilsInterface {
    val currentTime: Long

    val anonymousUUID: String

    val deviceName: String

    val deviceId: String

    val osName: String

    val osVersion: String

    val appIdentifier: String

    val appVersion: String

    /**
     * For example, app "x" at version "1.0" gives "MisafenApp-x/1.0 (osName osVersion;
     * deviceName)".
     */
    val userAgent: String
        get() = "MisafenApp-${appIdentifier}/${appVersion} (${osName} ${osVersion}; ${deviceName})"

    val deviceType: String
        get() = if(isTablet) "Tablet" else "Smartphone"

    val isTablet: Boolean

    @Throws(IOException::class)
    fun contentOfFile(name: String, extension: String): ByteArray

    fun formatTimestamp(format: String, timestamp: Double): String?

    fun parseDate(format: String, dateString: String): Double?

    fun resetAnonymousUUID()
}
