package be.misafen.library.editorial.rest.rss.dto

import be.misafen.library.editorial.entity.SectionDetails

/**
 * A section read from an RSS feed, filled by SectionDetailsRSSHandler: the channel's title and
 * link, and its items.
 */
class SectionDetailsRSSDTO(
    var title: String? = null,
    var link: String? = null,
    val articles: MutableList<ArticleRSSDTO> = mutableListOf(),
) {
    /**
     * Items that lack an id, title, link or player link are dropped.
     */
    fun toEntity(id: String) = SectionDetails(
        id = id,
        breadcrumb = "/",
        context = "/",
        description = "",
        title = title ?: "",
        link = link ?: "",
        articles = articles.mapNotNull { it.toEntity() },
    )
}
