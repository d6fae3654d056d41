package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * An author of an article; url points to the author's page.
 */
@Serializable
data class Author(
    val id: String = "",
    val name: String = "",
    val url: String = "",
)
