package be.misafen.library.editorial.analytics.gemius

import kotlinx.serialization.Serializable

/**
 * The audience measurement settings, from gemius_conf: the hit collector host and the script
 * identifier.
 */
@Serializable
data class GemiusConfig(
    val host: String,
    val identifier: String,
)
