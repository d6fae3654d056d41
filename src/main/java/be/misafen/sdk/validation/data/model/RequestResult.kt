package be.misafen.sdk.validation.data.model

/**
 * The states of a kill switch request, as the view model publishes them.
 */
sealed class RequestResult {
    class VersionLoading : RequestResult()
    class VersionSuccess(val data: VersionValidation?) : RequestResult()
    class VersionError(val throwable: Throwable) : RequestResult()
}
