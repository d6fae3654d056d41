package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * A free tag of an article; url points to the tag's page.
 */
@Serializable
data class Tag(
    val id: String = "",
    val name: String = "",
    val url: String = "",
)
