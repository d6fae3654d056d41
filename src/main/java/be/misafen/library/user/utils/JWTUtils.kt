/*
 * Splits a JWT string into its three dot-separated parts and decodes the header and payload from
 * base64. Each decoded part must pass isJsonObject, or decoding stops with that part's exception.
 * The result is a JWT value built from the two decoded strings and the signature, which is kept as
 * raw text and is never decoded.
 */
package be.misafen.library.user.utils

import com.soywiz.krypto.encoding.fromBase64

object JWTUtils {

    /**
     * Decode a JWT token.
     *
     */
    fun decode(token: String): JWT {
        // jwt
        val parts = token.split(".")
        // For example, "a.b" splits into 2 parts and throws with count 2.
        if (parts.size != 3) {
            throw InvalidJWTTokenCountException(parts.size)
        }

        // header (JWT parts are URL-safe base64 without padding)
        val headerByteArray = parts[0].fromBase64(url = true)
        val headerString = String(headerByteArray)
        if (!headerString.isJsonObject()) {
            throw InvalidJWTTokenHeaderJsonException()
        }

        // payload
        val payloadByteArray = parts[1].fromBase64(url = true)
        val payloadString = String(payloadByteArray)
        if (!payloadString.isJsonObject()) {
            throw InvalidJWTTokenPayloadJsonException()
        }

        // signature
        val signatureString = parts[2]

        return JWT(headerString, payloadString, signatureString)
    }

}
