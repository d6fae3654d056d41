package be.misafen.library.editorial.rest.dpi.dto

import be.misafen.library.editorial.entity.Image
import be.misafen.library.editorial.entity.Video
import kotlinx.serialization.Serializable

/**
 * A video as the video platform and the editorial API describe it; duration in seconds.
 */
@Serializable
data class VideoDTO(
    val id: String? = null,
    val idMediaServer: String? = null,
    val title: String? = null,
    val url: String? = null,
    val playerLink: String? = null,
    val duration: Int? = null,
    val pubDate: Double? = null,
    val image: String? = null,
) {
    /**
     * Null without an id.
     */
    fun toEntity(): Video? {
        return Video(
        id = id?.takeIf { it.isNotBlank() } ?: return null,
        idMediaServer = idMediaServer ?: id,
        title = title ?: "",
        url = url ?: "",
        playerLink = playerLink ?: "",
        lengthVideo = duration ?: 0,
        pubDate = pubDate ?: 0.0,
        images = listOfNotNull(image?.takeIf { it.isNotBlank() }?.let { Image(url = it) }),
        )
    }

    /**
     * A list of videos of the video platform.
     */
    @Serializable
    data class ListDTO(val videos: List<VideoDTO> = emptyList())
}
