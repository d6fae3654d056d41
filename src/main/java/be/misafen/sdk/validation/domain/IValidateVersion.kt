package be.misafen.sdk.validation.domain

interface IValidateVersion {
    /**
     * Fetches the kill switch JSON [fileName] and answers through the registered callback.
     */
    fun checkForceUpdate(fileName: String)
}
