package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * A titled list of links shown with an article.
 */
@Serializable
data class LinksList(
    val title: String = "",
    val links: List<Link> = emptyList(),
) {
    @Serializable
    data class Link(
        val title: String = "",
        val url: String = "",
    )
}
