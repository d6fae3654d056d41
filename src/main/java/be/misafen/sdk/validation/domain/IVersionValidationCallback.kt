package be.misafen.sdk.validation.domain

import be.misafen.sdk.validation.data.model.VersionValidation

/**
 * The answers of a kill switch check.
 */
interface IVersionValidationCallback {
    fun onForce(versionConfig: VersionValidation)
    fun onSkip(versionConfig: VersionValidation)
    fun onLoading()
    fun onError(throwable: Throwable?)
}
