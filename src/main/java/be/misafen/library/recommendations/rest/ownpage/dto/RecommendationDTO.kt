package be.misafen.library.recommendations.rest.ownpage.dto

import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response missing any key still decodes. Required fields are
 * checked in toEntity instead.
 */
@Serializable
data class RecommendationDTO(
    val guid: String? = null,

    @SerialName("url")
    val urlHit: String? = null,

    val title: String? = null,
    val desc: String? = null,
    val image: String? = null,
    val category: String? = null,

    @SerialName("url_raw")
    val urlRaw: String? = null,

    @SerialName("published_time")
    val publishedTime: Double? = null

) {

    // Returns null when guid, title or urlRaw is missing or blank.
    fun toEntity(type: String): Article? {

        if (guid == null || guid.isBlank() || title == null || title.isBlank() || urlRaw == null || urlRaw.isBlank()) {
            return null
        }

        // Both dates come from publishedTime and fall back to 0.0 when it is absent. url keeps the
        // "url" hit link, while extUrl and the domain come from url_raw. A missing image gives an
        // empty list, not null.
        return Article(
            id = guid,
            nodeId = guid,
            articleCible = ARTICLE_TARGET,
            articleContext = "/",
            breadcrumb = category ?: "",
            chapo = desc ?: "",
            canonicalDomain = URLUtils.host(urlRaw),
            url = urlHit ?: "",
            pubDate = publishedTime ?: 0.0,
            title = title,
            type = type,
            updateDate = publishedTime ?: 0.0,
            extUrl = urlRaw,
            layout = Article.Layout.NORMAL,
            images = if (image != null) arrayListOf(Image(url = URLUtils.withHttps(image))) else arrayListOf()
        )
    }

    companion object {
        const val ARTICLE_TARGET = "recommendation"
    }
}
