package be.misafen.sdk.validation.data.model

/**
 * The kill switch JSON: one [VersionValidation] per platform, e.g. {"android": {...}}.
 */
data class VersionValidationConfig(
    val android: VersionValidation? = null,
)
