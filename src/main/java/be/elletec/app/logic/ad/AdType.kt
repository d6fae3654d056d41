package be.elletec.app.logic.ad

/**
 * Enum item to indicate the type of ad and its key
 */

enum class AdType(val key: String) {
    /**
     * Each key is its own string; renaming a constant leaves its key unchanged.
     */
    INTERSTITIAL("intertitial"),
    BANNER("banner"),
    IMU("imu"),
    NATIVE_AD("native_ad")
}
