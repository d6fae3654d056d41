package be.misafen.sdk.audioplayer

class MisafenAudioPlayerSDKConfig {
    /**
     * The user id, required to build the SDK.
     */
    var userId: String? = null

    /**
     * The API key, required to build the SDK.
     */
    var apiKey: String? = null

    /**
     * The user agent is attached to every request made to the API.
     */
    var userAgent: String? = null

    /**
     * The API's base URL, without a trailing slash; null keeps the API SDK's default.
     */
    var baseUrl: String? = null

    /**
     * userId and apiKey must be non-null and non-blank, otherwise IllegalArgumentException.
     * userAgent may stay null.
     */
    internal fun build(): MisafenAudioPlayerSDKImpl {
        require(!userId.isNullOrBlank()) { "userId is required" }
        require(!apiKey.isNullOrBlank()) { "apiKey is required" }

        return MisafenAudioPlayerSDKImpl(this)
    }
}
