/*
 * The DTO mirrors the API's JSON field by field, mapping snake_case keys through SerialName. Every
 * field has a default, so missing keys still decode. toEntity turns it into an Article: strings
 * default to empty, dates to 0.0, and nested lists are converted item by item, dropping items that
 * fail. freeAccess defaults to true, so an article without free_access counts as free, which Piano
 * reports as "free". Related articles are converted with the same arguments, recursively.
 */
package be.misafen.library.editorial.rest.dpi.dto

import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Author
import be.misafen.library.editorial.entity.BreadcrumbDetails
import be.misafen.library.editorial.entity.Chapter
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.Destination
import be.misafen.library.editorial.entity.Editor
import be.misafen.library.editorial.entity.Image
import be.misafen.library.editorial.entity.LinksList
import be.misafen.library.editorial.entity.LiveUpdate
import be.misafen.library.editorial.entity.MediaEnrichment
import be.misafen.library.editorial.entity.Tag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An article (a "package") of the editorial API.
 */
@Serializable
data class ArticleDTO(
    val nid: String? = null,
    @SerialName("dam_id") val damId: String? = null,
    val title: String? = null,
    val foretitle: String? = null,
    val chapo: String? = null,
    val body: String? = null,
    @SerialName("body_restricted") val bodyRestricted: String? = null,
    val url: String? = null,
    @SerialName("ext_url") val extUrl: String? = null,
    val type: String? = null,
    @SerialName("package_type") val packageType: String? = null,
    @SerialName("package_layout") val packageLayout: String? = null,
    val layout: String? = null,
    @SerialName("free_access") val freeAccess: Boolean = true,
    @SerialName("is_sensitive") val isSensitive: Boolean = false,
    val context: String? = null,
    val breadcrumb: String? = null,
    val edition: String? = null,
    @SerialName("canonical_domain") val canonicalDomain: String? = null,
    @SerialName("main_destination") val mainDestination: String? = null,
    @SerialName("main_destination_name") val mainDestinationName: String? = null,
    @SerialName("main_destination_logo") val mainDestinationLogo: String? = null,
    @SerialName("main_section") val mainSection: String? = null,
    @SerialName("pub_date") val pubDate: Double? = null,
    @SerialName("update_date") val updateDate: Double? = null,
    @SerialName("end_date") val endDate: Double? = null,
    @SerialName("reading_time") val readingTime: Int? = null,
    @SerialName("number_of_paragraphs") val numberOfParagraphs: Int? = null,
    val keywords: String? = null,
    val editor: String? = null,
    val byline: String? = null,
    @SerialName("video_src") val videoSrc: String? = null,
    @SerialName("podcast_src") val podcastSrc: String? = null,
    @SerialName("live_update") val liveUpdate: LiveUpdate? = null,
    @SerialName("html_title") val htmlTitle: Boolean = false,
    @SerialName("custom_hexa_color_primary") val customHexaColorPrimary: String? = null,
    @SerialName("custom_hexa_color_secondary") val customHexaColorSecondary: String? = null,
    @SerialName("custom_logo_link") val customLogoLink: String? = null,
    val pictogram: Pictogram? = null,
    val images: List<Image> = emptyList(),
    val videos: List<VideoDTO> = emptyList(),
    val authors: List<Author> = emptyList(),
    val tags: List<Tag> = emptyList(),
    val chapters: List<Chapter> = emptyList(),
    val editors: List<List<Editor>> = emptyList(),
    val destinations: List<Destination> = emptyList(),
    @SerialName("links_lists") val linksLists: List<LinksList> = emptyList(),
    @SerialName("breadcrumb_details") val breadcrumbDetails: List<BreadcrumbDetails> = emptyList(),
    @SerialName("media_enrichments") val mediaEnrichments: List<String> = emptyList(),
    @SerialName("related_articles") val relatedArticles: List<ArticleDTO> = emptyList(),
) {

    /**
     * Null without an id or a title. A relative url is resolved against baseUrl; the section's
     * context stands in for a missing article context.
     */
    fun toEntity(baseUrl: String, config: ConfigWrapper, context: String?): Article? {
        // A null or blank nid makes the article unusable. Null is returned and DPIRestManager
        // turns it into CouldNotConvertArticleException; related articles are dropped instead.
        val id = nid?.takeIf { it.isNotBlank() } ?: return null
        // Shadows the nullable field with a non-blank String, so a title of "  " also rejects the
        // article.
        val title = title?.takeIf { it.isNotBlank() } ?: return null
        // The id fills both id and nodeId. The article context falls back to the section context,
        // then "/": with no DTO context and context "/sport", both contexts are "/sport"; with DTO
        // context "/foot" and a null context, they are "/foot" and "/". canonicalDomain falls back
        // to the configured domain, and updateDate to pubDate. A url not starting with "http" is
        // joined to baseUrl through URLUtils.with. Unknown layouts become NORMAL, and media
        // enrichment strings that MediaEnrichment.from does not recognise are dropped.
        return Article(
            id = id,
            nodeId = id,
            damId = damId ?: "",
            articleContext = this.context ?: context ?: "/",
            sectionContext = context ?: "/",
            body = body ?: "",
            bodyRestricted = bodyRestricted ?: "",
            breadcrumb = breadcrumb ?: "",
            chapo = chapo ?: "",
            edition = edition ?: "",
            canonicalDomain = canonicalDomain ?: config.editorial.domain ?: "",
            extUrl = extUrl ?: "",
            foretitle = foretitle ?: "",
            freeAccess = freeAccess,
            isSensitive = isSensitive,
            mainDestination = mainDestination ?: "",
            mainDestinationName = mainDestinationName ?: "",
            mainDestinationLogo = mainDestinationLogo ?: "",
            mainSection = mainSection ?: "",
            packageLayout = packageLayout,
            packageType = packageType ?: "",
            pubDate = pubDate ?: 0.0,
            title = title,
            type = type ?: "",
            updateDate = updateDate ?: pubDate ?: 0.0,
            endDate = endDate ?: 0.0,
            url = url?.let { if (it.startsWith("http")) it else URLUtils.with(baseUrl, it) } ?: "",
            layout = Article.Layout.from(layout) ?: Article.Layout.NORMAL,
            pictogram = pictogram,
            readingTime = readingTime,
            numberOfParagraphs = numberOfParagraphs,
            keywords = keywords,
            editor = editor,
            byline = byline,
            videoSrc = videoSrc,
            podcastSrc = podcastSrc,
            liveUpdate = liveUpdate,
            htmlTitle = htmlTitle,
            customHexaColorPrimary = customHexaColorPrimary,
            customHexaColorSecondary = customHexaColorSecondary,
            customLogoLink = customLogoLink,
            articles = relatedArticles.mapNotNull { it.toEntity(baseUrl, config, context) },
            authors = authors,
            breadcrumbDetails = breadcrumbDetails,
            destinations = destinations,
            images = images,
            videos = videos.mapNotNull { it.toEntity() },
            linksLists = linksLists,
            mediaEnrichments = mediaEnrichments.mapNotNull { MediaEnrichment.from(it) },
            tags = tags,
            chapters = chapters,
            editors = editors,
        )
    }
}
