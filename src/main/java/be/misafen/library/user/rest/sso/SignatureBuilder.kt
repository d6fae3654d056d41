package be.misafen.library.user.rest.sso

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.user.entity.UserConfig
import com.soywiz.krypto.sha256
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.cookie
import io.ktor.http.content.TextContent
import io.ktor.utils.io.core.toByteArray
import kotlin.text.Charsets

/**
 * Build a signature for each request to send to SSO.
 */
class SignatureBuilder(private val config: UserConfig,
                       private val preferences: PreferencesInterface,
                       private val deviceUtils: DeviceUtilsInterface) {

    private companion object {
        const val PREF_TIMESTAMP_DIFF = "timestamp_diff"
    }

    /**
     * Stored in preferences, so it lasts between runs. It reads as 0 until first set, which leaves
     * timestamps on raw device time.
     */
    var timestampDiff: Long
    get() = preferences.getLong(PREF_TIMESTAMP_DIFF, 0)
    set(value) { preferences.setLong(PREF_TIMESTAMP_DIFF, value) }

    /**
     * Current device time, corrected by the stored timestamp difference.
     */
    private fun timestampString(): String = (deviceUtils.currentTime + timestampDiff).toString()

    /**
     * Add headers and cookies to an http request builder to make it a signed request for the SSO.
     */
    fun signedRequest(request: HttpRequestBuilder) {
        // The timestamp is read once so that X-Timestamp and the signature carry the same value.
        // Reading the clock twice could sign a different time than the one sent.
        val timestamp = timestampString()
        with(request.headers) {
            append("X-Apikey", config.apiKey)
            append("X-Timestamp", timestamp)
            // Only String and TextContent bodies are signed with their text. Every other body
            // type, including no body, is signed as "", so the body must be set before calling
            // this.
            val stringContent = when (val requestBody = request.body) {
                is String -> requestBody
                is TextContent -> requestBody.text
                else -> ""
            }
            append("X-Signature", getSignatureBase64(config.apiSecret, timestamp, stringContent))
            append("Cache-Control", "no-cache")
        }

        // The stage cookie is sent only when cookieStage is non-null.
        config.cookieStage?.also {
            request.cookie("test_stage", it)
        }
    }

    /**
     * Compute signed request signature.
     *
     * Get Base 64 of SHA-256 of "apiSecret;timestamp;body".
     */
    fun getSignatureBase64(apiSecret: String, timestamp: String, body: String): String {

        // Field order and ";" separators are part of the signature. An empty body still leaves a
        // trailing separator, for example "secret;1050;".
        val queryToSign = "$apiSecret;$timestamp;$body"
        val sha = queryToSign.toByteArray(Charsets.UTF_8).sha256()

        return sha.base64
    }

}
