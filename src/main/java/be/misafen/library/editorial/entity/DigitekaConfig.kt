package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * Settings of the video platform, from digiteka_conf: its API base URL and the zone to use for
 * each mdtk (see DigitekaUtils.replaceZone).
 */
@Serializable
data class DigitekaConfig(
    val baseUrl: String,
    val mdtkZone: Map<String, String> = emptyMap(),
)
