/*
 * Each load builds a URL with DPIAPIEndpoint, decodes the JSON response into a DTO through the
 * shared HTTP client, and converts it to an entity. Section details are converted with the base
 * URL of the request itself. Empty or unusable results are turned into specific exceptions in
 * several loads, while others return what was decoded. Network and decoding errors are not caught
 * here and reach the caller.
 */
package be.misafen.library.editorial.rest.dpi

import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.Menu
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Stock
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.rest.EditorialHttpClient
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.rest.dpi.dto.ArticleDTO
import be.misafen.library.editorial.rest.dpi.dto.MenuDTO
import be.misafen.library.editorial.rest.dpi.dto.PushListDTO
import be.misafen.library.editorial.rest.dpi.dto.SectionDetailsDTO
import be.misafen.library.editorial.rest.dpi.dto.VideoDTO
import be.misafen.library.editorial.rest.dpi.dto.WidgetDTO
import be.misafen.library.editorial.rest.rss.dto.SectionDetailsRSSDTO
import be.misafen.library.editorial.utils.CouldNotConvertArticleException
import be.misafen.library.editorial.utils.DigitekaUtils
import be.misafen.library.editorial.utils.MissingMainDestinationException
import be.misafen.library.editorial.utils.MissingMainSectionException
import be.misafen.library.editorial.utils.NoStockException
import be.misafen.library.editorial.utils.NoVideoException
import be.misafen.library.editorial.utils.NoWeatherException
import be.misafen.library.editorial.utils.NoWidgetsException
import be.misafen.library.editorial.utils.WrongArticleCountException
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * [EditorialRestManager] over the editorial (DPI) JSON API, at the URLs [DPIAPIEndpoint] builds.
 * Sections whose URL is an RSS feed are read as RSS.
 */
class DPIRestManager(
    private val http: EditorialHttpClient,
    private val config: ConfigWrapper,
) : EditorialRestManager() {

    /**
     * Shares this manager's configuration, so region, default region and video base URLs match
     * what the conversions use.
     */
    private val endpoint = DPIAPIEndpoint(config)

    /**
     * Reified so the response body is decoded to the requested type; a body that does not match T
     * throws.
     */
    private suspend inline fun <reified T> get(url: String): T = http.client.get(url).body()

    /**
     * Relative article URLs in the response are resolved against the base of this URL, so the
     * server that answered is used.
     */
    private suspend fun sectionDetails(url: String): SectionDetails =
        get<SectionDetailsDTO>(url).toEntity(URLUtils.baseUrl(url), config)

    /**
     * An empty widget list is reported as NoWidgetsException rather than returned.
     */
    override suspend fun loadMenuWidgets(region: Region): List<Widget> =
        get<List<WidgetDTO>>(endpoint.urlMenuWidgets(region)).map { it.toEntity() }
            .ifEmpty { throw NoWidgetsException() }

    /**
     * The page is added to the URL for both formats.
     */
    override suspend fun loadSectionDetails(section: Section, page: Int): SectionDetails {
        val url = endpoint.withPage(section.url, page)
        // The RSS test uses the section URL without the page; RSS entities get the section id, DPI
        // entities the base URL and config.
        return if (isRSS(section.url)) get<SectionDetailsRSSDTO>(url).toEntity(section.id) else sectionDetails(url)
    }

    override suspend fun loadMenu(region: Region): Menu = get<MenuDTO>(endpoint.urlMenu(region)).toEntity()

    /**
     * The target is the zone segment of the section URL, for example "cible_principale".
     */
    override suspend fun loadSectionDetailsForId(region: Region, id: String, target: String, page: Int) =
        sectionDetails(endpoint.withPage(endpoint.urlSectionForId(region, id, target), page))

    override suspend fun loadVideoList(section: Section, page: Int): List<Video> {
        // The zone is first replaced from the mdtkZone map, then the page is added or replaced in
        // the path.
        val url = DigitekaUtils.addOrReplacePage(DigitekaUtils.replaceZone(section.url, config.digiteka.mdtkZone), page)
        // Videos that fail to convert are dropped, so the list may be empty without an exception.
        return get<VideoDTO.ListDTO>(url).videos.mapNotNull { it.toEntity() }
    }

    override suspend fun loadSectionDetailsForTaxonomy(region: Region, id: String, page: Int) =
        sectionDetails(endpoint.withPage(endpoint.urlSectionForTaxonomy(region, id), page))

    override suspend fun loadSectionDetailsForTaxonomy(section: Section, id: String, page: Int, sortByPubDate: Boolean): SectionDetails {
        // A section with a blank URL falls back to the taxonomy URL of the default region, not the
        // reader's.
        val url = section.url.ifBlank { endpoint.urlSectionForTaxonomy(config.editorial.defaultRegion, id) }
        return sectionDetails(endpoint.withPage(url, page, sortByPubDate = sortByPubDate))
    }

    /**
     * No section context is passed; an article without id or title converts to null and throws.
     */
    override suspend fun loadArticleDetail(baseUrl: String, nid: String): Article =
        get<ArticleDTO>(endpoint.urlArticle(baseUrl, nid)).toEntity(baseUrl, config, null)
            ?: throw CouldNotConvertArticleException()

    override suspend fun loadSectionDetailsWithCount(section: Section, maxArticles: Int): SectionDetails {
        // Zero or negative counts are rejected before any request; page 0 is always asked for.
        if (maxArticles <= 0) throw WrongArticleCountException()
        return sectionDetails(endpoint.withPage(section.url, 0, maxArticles))
    }

    override suspend fun loadSectionDetailsForArticle(article: Article, count: Int): SectionDetails {
        // Checks run in this order, so an article lacking both destination and section reports the
        // destination.
        if (article.mainDestination.isBlank()) throw MissingMainDestinationException()
        if (article.mainSection.isBlank()) throw MissingMainSectionException()
        if (count <= 0) throw WrongArticleCountException()
        // Uses the default region; with mainDestination "12" and mainSection "cible_principale"
        // the path ends in api/section/apps/12/cible_principale.json.
        val url = endpoint.urlSectionForId(config.editorial.defaultRegion, article.mainDestination, article.mainSection)
        return sectionDetails(endpoint.withPage(url, 0, count))
    }

    /**
     * Returned as decoded; an empty list is not an error here.
     */
    override suspend fun loadForecasts(url: String): List<Weather> = get(url)

    /**
     * A stock without any value line throws NoStockException.
     */
    override suspend fun loadStock(url: String): Stock =
        get<Stock>(url).takeIf { it.values.isNotEmpty() } ?: throw NoStockException()

    /**
     * A weather with a blank label is treated as missing and throws NoWeatherException.
     */
    override suspend fun loadWeather(url: String): Weather =
        get<Weather>(url).takeIf { it.label.isNotBlank() } ?: throw NoWeatherException()

    /**
     * A null region id leaves out the region parameter, giving only the general push lists.
     */
    override suspend fun loadPushLists(prefRegionId: String?): List<PushList> =
        get<List<PushListDTO>>(endpoint.urlPushLists(prefRegionId)).map { it.toEntity() }

    /**
     * The page is already in the search URL, so withPage is not applied.
     */
    override suspend fun loadArchiveResult(region: Region, words: String, page: Int) =
        sectionDetails(endpoint.urlArchiveSearch(region, words, page))

    override suspend fun loadArchiveDetail(baseUrl: String, damId: String): Article =
        get<ArticleDTO>(endpoint.urlArchive(baseUrl, damId)).toEntity(baseUrl, config, null)
            ?: throw CouldNotConvertArticleException()

    override suspend fun loadVideos(id: String, mdtk: String, zone: String): List<Video> =
        get<VideoDTO.ListDTO>(endpoint.urlVideosInfos(id, mdtk, zone)).videos.mapNotNull { it.toEntity() }

    /**
     * Takes the first convertible video; none at all throws NoVideoException.
     */
    override suspend fun loadVideo(id: String, mdtk: String, zone: String): Video =
        loadVideos(id, mdtk, zone).firstOrNull() ?: throw NoVideoException()

    /**
     * The suffix is tested on URLUtils.relativePath of the URL, not the whole string; only .xml
     * and .rss count as RSS.
     */
    private fun isRSS(url: String) = URLUtils.relativePath(url).let { it.endsWith(".xml") || it.endsWith(".rss") }
}
