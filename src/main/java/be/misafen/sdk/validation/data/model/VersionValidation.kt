package be.misafen.sdk.validation.data.model

/**
 * One platform's entry of the kill switch JSON. [forceUpdate] switches the forced update on;
 * the app then compares [osVersion] and [minAppVersion] with the device and its own version.
 * The texts feed the force-update dialog.
 */
data class VersionValidation(
    val forceUpdate: Boolean? = null,
    val osVersion: String = "",
    val minAppVersion: String = "",
    val title: String = "",
    val message: String = "",
    val buttonText: String = "",
)
