/*
 * Declares the suspend operations the editorial layer uses to fetch menus, widgets, section pages,
 * articles, videos, weather, stocks, push lists and archive search results as domain entities. It
 * holds no state, and every request is left to concrete subclasses. The @Throws annotations make
 * the listed exceptions visible to Java callers, while Kotlin callers get no compiler check for
 * them.
 */
package be.misafen.library.editorial.rest

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Menu
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Stock
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.utils.CouldNotConvertArticleException
import be.misafen.library.editorial.utils.MissingMainDestinationException
import be.misafen.library.editorial.utils.MissingMainSectionException
import be.misafen.library.editorial.utils.NoStockException
import be.misafen.library.editorial.utils.NoVideoException
import be.misafen.library.editorial.utils.NoWeatherException
import be.misafen.library.editorial.utils.WrongArticleCountException

abstract class EditorialRestManager {

	abstract suspend fun loadMenuWidgets(region: Region): List<Widget>

	abstract suspend fun loadSectionDetails(section: Section, page: Int): SectionDetails

	abstract suspend fun loadMenu(region: Region): Menu

	abstract suspend fun loadSectionDetailsForId(
		region: Region, id: String, target: String, page: Int): SectionDetails

	abstract suspend fun loadVideoList(section: Section, page: Int): List<Video>

	/**
	 * Two overloads exist: this one looks up a taxonomy id within a region, while the next one
	 * starts from a section and adds a sortByPubDate flag.
	 */
	abstract suspend fun loadSectionDetailsForTaxonomy(region: Region, id: String, page: Int): SectionDetails
	abstract suspend fun loadSectionDetailsForTaxonomy(
		section: Section, id: String, page: Int, sortByPubDate: Boolean): SectionDetails

	@Throws(CouldNotConvertArticleException::class)
	abstract suspend fun loadArticleDetail(baseUrl: String, nid: String): Article

	@Throws(WrongArticleCountException::class)
	abstract suspend fun loadSectionDetailsWithCount(section: Section, maxArticles: Int): SectionDetails
	/**
	 * Declares three separate failures, so callers can tell a missing main destination or main
	 * section apart from a wrong article count.
	 */
	@Throws(MissingMainDestinationException::class, MissingMainSectionException::class, WrongArticleCountException::class)
	abstract suspend fun loadSectionDetailsForArticle(article: Article, count: Int): SectionDetails

	abstract suspend fun loadForecasts(url: String): List<Weather>

	/**
	 * Stock and weather are fetched from a full URL rather than a Region or Section, and each
	 * declares its own exception for when no data is available.
	 */
	@Throws(NoStockException::class)
	abstract suspend fun loadStock(url: String): Stock

	@Throws(NoWeatherException::class)
	abstract suspend fun loadWeather(url: String): Weather

	/**
	 * prefRegionId is nullable, so implementations must also handle a call with no preferred
	 * region.
	 */
	abstract suspend fun loadPushLists(prefRegionId: String?): List<PushList>

	abstract suspend fun loadArchiveResult(region: Region, words: String, page: Int): SectionDetails

	@Throws(CouldNotConvertArticleException::class)
	abstract suspend fun loadArchiveDetail(baseUrl: String, damId: String): Article

	/**
	 * Takes the same id, mdtk and zone triple as loadVideo, but only the single-video form
	 * declares NoVideoException.
	 */
	abstract suspend fun loadVideos(
		id: String, mdtk: String, zone: String): List<Video>

	@Throws(NoVideoException::class)
	abstract suspend fun loadVideo(id: String, mdtk: String, zone: String): Video

}
