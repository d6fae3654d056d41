package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

/**
 * Read from the user_conf asset. loginUrl serves the SSO "services/..." calls, urlApi the "v2/..."
 * API; apiKey and apiSecret sign every request.
 */
@Serializable
data class UserConfig(
    val loginUrl: String,
    val urlApi: String,
    val apiKey: String,
    val apiSecret: String,
    val applicationId: String,
    val federationId: String,
    val unitId: String,
    val cookieNameLoginToken: String,
    val cookieStage: String? = null
)
