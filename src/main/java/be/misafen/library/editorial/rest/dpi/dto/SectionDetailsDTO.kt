package be.misafen.library.editorial.rest.dpi.dto

import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.rest.partner.dto.PartnerArticleDTO
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SectionDetailsDTO(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val context: String? = null,
    val breadcrumb: String? = null,
    val link: String? = null,
    val packages: List<ArticleDTO>? = null,
    val pager: PagerDTO? = null,
    val tid: String? = null,
    val name: String? = null,
    @SerialName("related_articles") val relatedArticles: List<ArticleDTO>? = null,
    val logo: String? = null,
    val articles: List<PartnerArticleDTO>? = null,
    @SerialName("custom_hexa_color_primary") val customHexaColorPrimary: String? = null,
    @SerialName("custom_hexa_color_secondary") val customHexaColorSecondary: String? = null,
    @SerialName("custom_logo_link") val customLogoLink: String? = null
) {
    /**
     * totalResults becomes 0 when the field is missing.
     */
    @Serializable
    data class PagerDTO(
        val totalResults: Int = 0
    )

    fun toEntity(baseUrl: String, config: ConfigWrapper): SectionDetails {
        // Partner sections carry their own articles and use the title as id
        if (articles != null) {
            // totalResults counts the partner articles themselves; an empty list still takes this branch
            // and gives 0.
            return SectionDetails(
                id = title ?: "",
                breadcrumb = "/",
                context = "/",
                description = "",
                title = title ?: "",
                link = link ?: "",
                imageUrl = logo,
                totalResults = articles.size,
                customHexaColorPrimary = customHexaColorPrimary,
                customHexaColorSecondary = customHexaColorSecondary,
                customLogoLink = customLogoLink,
                articles = articles.map { it.toEntity() }
            )
        }

        /**
         * id takes precedence over tid; if both are missing, the id is empty.
         */
        val sectionId = id ?: tid ?: ""
        val finalTitle = title ?: name ?: ""

        /**
         * packages wins even when it is an empty list; relatedArticles is read only when packages
         * is absent.
         */
        val dtoList = packages ?: relatedArticles ?: emptyList()
        /**
         * Articles whose conversion returns null are dropped, so articles can hold fewer items
         * than totalResults reports.
         */
        val entityList = dtoList.mapNotNull { it.toEntity(baseUrl, config, context) }

        /**
         * imageUrl is always null on this path, and totalResults stays null when no pager was sent.
         */
        return SectionDetails(
            id = sectionId,
            breadcrumb = breadcrumb ?: "/",
            context = context ?: "/",
            description = description ?: "",
            title = finalTitle,
            link = link ?: "",
            imageUrl = null,
            totalResults = pager?.totalResults,
            customHexaColorPrimary = customHexaColorPrimary,
            customHexaColorSecondary = customHexaColorSecondary,
            customLogoLink = customLogoLink,
            articles = entityList
        )
    }
}
