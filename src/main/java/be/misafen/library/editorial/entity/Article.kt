/*
 * Defines a serializable article model that also acts as a section item. It carries editorial
 * text, publication metadata, nested related articles and media lists. Identity comes down to the
 * id alone: equality and hashing ignore every other field, so two instances with different content
 * but the same id count as one in sets and maps. Layout strings from input resolve to enum entries
 * through the companion lookup.
 */
package be.misafen.library.editorial.entity

import be.misafen.library.editorial.rest.dpi.dto.Pictogram
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Every constructor property has a default, so kotlinx.serialization treats each one as optional
 * when decoding partial payloads.
 */
@Serializable
data class Article(
    val id: String = "",
    val nodeId: String = "",
    val damId: String = "",
    val articleCible: String = "",
    val articleContext: String = "/",
    val body: String = "",
    val bodyRestricted: String = "",
    val bottomBox: Boolean = false,
    val breadcrumb: String = "",
    val chapo: String = "",
    val edition: String = "",
    val canonicalDomain: String = "",
    val extUrl: String = "",
    val foretitle: String = "",
    val freeAccess: Boolean = true,
    val isSensitive: Boolean = false,
    val mainDestination: String = "",
    val mainDestinationName: String = "",
    val mainDestinationLogo: String = "",
    val mainSection: String = "",
    val packageLayout: String? = null,
    val packageType: String = "",
    val pubDate: Double = 0.0, // Publication date
    val sectionContext: String = "/",
    val socialSharingBaseUrl: String = "",
    val title: String = "",
    val type: String = "",
    val updateDate: Double = 0.0, // Update date
    val endDate: Double = 0.0, // Fin de publication
    val url: String = "",
    var layout: Layout = Layout.NORMAL,
    var pictogram: Pictogram? = null,
    val readingTime: Int? = null,
    val numberOfParagraphs: Int? = null,
    val articleLen: Int? = null,
    val articleSignes: Int? = null,
    val keywords: String? = null,
    val editor: String? = null,
    val byline: String? = null,
    val videoSrc: String? = null,
    val podcastSrc: String? = null,
    var sectionColor: String? = null,
    val liveUpdate: LiveUpdate? = null,
    val htmlTitle: Boolean = false,
    val customHexaColorPrimary: String? = null,
    val customHexaColorSecondary: String? = null,
    val customLogoLink: String? = null,
    val price: String? = null,
    val oldPrice: String? = null,

    val articles: List<Article> = listOf(),
    val articlesEvents: List<Article> = listOf(),
    val authors: List<Author> = listOf(),
    val breadcrumbDetails: List<BreadcrumbDetails> = listOf(),
    val destinations: List<Destination> = listOf(),
    val images: List<Image> = listOf(),
    val videos: List<Video> = listOf(),
    val linksLists: List<LinksList> = listOf(),
    val mediaEnrichments: List<MediaEnrichment> = listOf(),
    val tags: List<Tag> = listOf(),
    val chapters: List<Chapter> = listOf(),
    val editors: List<List<Editor>> = listOf()
) : SectionItem(SectionItem.Type.ARTICLE) {

    // True only for the exact, case-sensitive type string "package_video".
    val isVideo: Boolean
        @Suppress("unused")
        get() = type == "package_video"

    // Case-sensitive prefix test on packageType; a lower-case prefix gives false.
    val isEmbed: Boolean
        get() = packageType.startsWith("Hors-texte")

    @Suppress("EnumEntryName", "KDocMissingDocumentation")
    enum class Layout(val customName: String? = null) {
        // Entries with a custom name match either that name or their enum name; for example,
        // "bandeau" upper-cases to "BANDEAU" and resolves to BREAKING_NEWS.
        CIBLE_TOP("EVENEMENT"),
        BREAKING_NEWS("BANDEAU"),
        LARGE, LARGE_FIRST,
        SMALL,
        TEASER_AUDIO, TEASER_VIDEO, TEASER_IMAGE, TEASER_INFOGRAPHICS("TEASER_INFOGRAPHIE"),
        TEASER_FOLDER("TEASER_DOSSIER"),
        TEASER_FOLDER_AUDIO("TEASER_DOSSIER_AUDIO"),
        TEASER_FOLDER_VIDEO("TEASER_DOSSIER_VIDEO"),
        TEASER_FOLDER_IMAGE("TEASER_DOSSIER_IMAGE"),
        TEASER_FOLDER_INFOGRAPHICS("TEASER_DOSSIER_INFOGRAPHIE"),
        BIG_FORMAT("FORMAT LONG"),
        NORMAL;
        companion object {
            // Matches the upper-cased value against the entry name or its custom name
            fun from(string: String?): Layout? {
                // Null, empty or whitespace-only input returns null rather than an entry, leaving
                // the fallback to callers.
                if (string.isNullOrBlank()) return null
                // Locale.ROOT keeps upper-casing independent of the device locale, so an "i"
                // becomes "I" even under a Turkish locale.
                val value = string.uppercase(Locale.ROOT)
                // "format long" becomes "FORMAT LONG" and matches BIG_FORMAT through its custom
                // name; any unmatched string yields null.
                return values().firstOrNull { it.name == value || it.customName == value }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime-class check makes null and any non-Article object unequal before the
        // cast.
        if (javaClass != other?.javaClass) return false
        // Only id is compared; title, body, lists and all other fields are ignored.
        if (id != (other as Article).id) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes id alone to stay consistent with equals.
        return id.hashCode()
    }

    override fun toString(): String {
        // Prints only id, labelled nid, and title, which keeps bodies and nested lists out of
        // logs.
        return "Article(nid='$id', title='$title')"
    }
}
