package be.misafen.library.user.utils

/**
 * A decoded JWT: header and payload as JSON text, the signature as sent.
 */
data class JWT(
    val header: String,
    val payload: String,
    val signature: String
)
