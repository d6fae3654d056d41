package be.misafen.library.editorial.rest.dpi

import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.Region

/**
 * Builds the URLs of the editorial (DPI) JSON API. Every base URL comes from the configuration
 * (a region's baseUrl, ending with "/", or the video platform's baseUrl), never from code.
 */
class DPIAPIEndpoint(private val config: ConfigWrapper) {

    fun urlMenu(region: Region) = "${region.baseUrl}api/menu/${region.id}.json"

    fun urlMenuWidgets(region: Region) = "${region.baseUrl}api/widgets/${region.id}.json"

    fun urlSectionForId(region: Region, identification: String, zone: String) =
        urlSectionForId(region.baseUrl, identification, zone)

    /**
     * For example "http://host/api/section/apps/12/cible_principale.json"; the section URL
     * scanner reads the id back from it.
     */
    fun urlSectionForId(baseUrl: String, identification: String, zone: String) =
        "${baseUrl}api/section/apps/$identification/$zone.json"

    fun urlSectionForTaxonomy(region: Region, identification: String) =
        "${region.baseUrl}api/taxonomy/$identification.json"

    fun urlArticle(baseUrl: String, nid: String) = "${baseUrl}api/article/$nid.json"

    fun urlArchive(baseUrl: String, damId: String) = "${baseUrl}api/archive/$damId.json"

    fun urlArchiveSearch(region: Region, words: String, page: Int) =
        URLUtils.with("${region.baseUrl}api/archive/search.json", mapOf("words" to words, "page" to "$page"))

    /**
     * The push lists, with those of the reader's region when one is given.
     */
    fun urlPushLists(regionPushListId: String?) =
        URLUtils.with(
            "${config.editorial.defaultRegion.baseUrl}api/pushlists.json",
            regionPushListId?.let { mapOf("region" to it) } ?: emptyMap()
        )

    /**
     * The videos of a playlist (or the one video id) on the video platform, in the path form the
     * DigitekaUtils helpers read and change (mdtk, zone, page).
     */
    fun urlVideosInfos(identification: String, mdtk: String, zone: String) =
        "${config.digiteka.baseUrl}api/videos/mdtk/$mdtk/zone/$zone/id/$identification"

    /**
     * Adds a page (and a number of articles) to a section URL.
     */
    fun withPage(url: String, page: Int, count: Int? = null, sortByPubDate: Boolean = false) =
        URLUtils.with(url, buildMap {
            put("page", "$page")
            count?.let { put("count", "$it") }
            if (sortByPubDate) put("sort", "pub_date")
        })
}
