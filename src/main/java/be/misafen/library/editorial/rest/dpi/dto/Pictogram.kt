package be.misafen.library.editorial.rest.dpi.dto

import kotlinx.serialization.Serializable

/**
 * The small label shown over an article's image (for example "Live" or "Video"), with its icon.
 */
@Serializable
data class Pictogram(
    val name: String = "",
    val icon: String? = null,
)
