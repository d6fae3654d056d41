package be.misafen.sdk.audioplayer.api

class MisafenAudioAPISDKConfig {
    var userId: String? = null
    var apiKey: String? = null

    /**
     * The user agent is attached to every request made to the API.
     */
    var userAgent: String? = null

    /**
     * The API's base URL, without a trailing slash; null keeps the repositories' default.
     */
    var baseUrl: String? = null

    /**
     * userId and apiKey must be non-null and non-blank. userAgent is optional.
     */
    internal fun build(): MisafenAudioAPISDKImpl {
        require(!userId.isNullOrBlank()) { "userId is required" }
        require(!apiKey.isNullOrBlank()) { "apiKey is required" }

        return MisafenAudioAPISDKImpl(this)
    }

}
