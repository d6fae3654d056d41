/*
 * Holds one episode's data, decoded from JSON whose snake_case keys map to these properties.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON may omit publishedAt and visibility; a missing visibility becomes PUBLIC.
 */
@Serializable
data class Episode(
    @SerialName("episode_id") val id: String,
    val title: String,
    val duration: Long,
    @SerialName("published_at") val publishedAt: String? = null,
    @SerialName("image_url") val imageUrl: String,
    @SerialName("playback_url") val playbackUrl: String,
    val visibility: Visibility? = Visibility.PUBLIC,
)
