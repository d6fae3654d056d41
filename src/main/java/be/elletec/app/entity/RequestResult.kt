/*
 * Sealed request states: a when over them must cover default, loading, typed success, a
 * version-check result with a forced flag, and an error.
 */
package be.elletec.app.entity

import be.misafen.sdk.validation.data.model.VersionValidation

sealed class RequestResult {
    data object Default : RequestResult()
    data object Loading : RequestResult()
    class Success<out T>(val data: T) : RequestResult()
    class SuccessKillSwitch(val result: VersionValidation, val forced: Boolean): RequestResult()
    class Error(val message: String) : RequestResult()
}
