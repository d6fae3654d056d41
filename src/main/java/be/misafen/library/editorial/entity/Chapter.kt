package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * A chapter of a long article: its title and the anchor it starts at.
 */
@Serializable
data class Chapter(
    val title: String = "",
    val anchor: String = "",
)
