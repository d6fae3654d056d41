package be.misafen.library.editorial.section

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.section.composer.ComposerStrategy
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.editorial.utils.NoMoreArticleException

/**
 * Loads a section page by page and composes its items with [composer].
 *
 * @property section [Section] to load
 * @property composer [SectionComposer] to organize the items of the section in collections and widget
 * @property maxCount when above 0, the section is loaded once with this many articles, without pages
 */
open class SectionController(
    private val editorialManager: EditorialManager?,
    open var section: Section,
    open var composer: SectionComposer = SectionComposer(),
) {

    var maxCount: Int = 0

    /**
     * Current page of the section controller
     */
    var page: Int = 0

    /**
     * The details of the last loaded page.
     */
    var sectionDetails: SectionDetails? = null

    private var forTaxonomy = false
    private var sortByPubDate = false
    private var cachePolicyNext = CachePolicy.AUTO

    fun add(strategy: ComposerStrategy): SectionController {
        composer.add(strategy)
        return this
    }

    /**
     * Refreshes a taxonomy section (an author or a tag) when [forTaxonomy] is set, sorted by
     * publication date when [sortByPubDate] is set.
     */
    suspend fun refresh(cachePolicy: CachePolicy, forTaxonomy: Boolean, sortByPubDate: Boolean): List<SectionItem> {
        this.forTaxonomy = forTaxonomy
        this.sortByPubDate = sortByPubDate
        return refresh(cachePolicy)
    }

    /**
     * Loads the first page and returns its composed items.
     */
    open suspend fun refresh(cachePolicy: CachePolicy): List<SectionItem> {
        page = 0
        cachePolicyNext = cachePolicy
        val details = load(cachePolicy)
        sectionDetails = details
        return compose(section, details, details.articles, cachePolicy)
    }

    /**
     * Loads the next page and returns its articles only, with the section's colour; it throws
     * [NoMoreArticleException] once a page is empty or the section has no pages.
     */
    open suspend fun nextPage(): List<SectionItem> {
        if (maxCount > 0) throw NoMoreArticleException()
        page++
        val details = try {
            load(cachePolicyNext)
        } catch (e: Exception) {
            page--
            throw e
        }
        if (details.articles.isEmpty()) {
            page--
            throw NoMoreArticleException()
        }
        sectionDetails = details
        return SectionComposer().composeArticles(section, details, details.articles)
    }

    open suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        articles: List<Article>,
        cachePolicy: CachePolicy,
    ): List<SectionItem> = composer.composeArticles(section, sectionDetails, articles)

    /**
     * The section an article of this controller belongs to.
     */
    open fun findSectionFor(article: Article): Section = section

    private suspend fun load(cachePolicy: CachePolicy): SectionDetails {
        val manager = editorialManager ?: throw IllegalStateException("No editorial manager for section ${section.id}")
        return when {
            maxCount > 0 -> manager.loadSectionDetailsWithCount(section, cachePolicy, maxCount)
            forTaxonomy -> manager.loadSectionDetailsForTaxonomy(section, cachePolicy, page, sortByPubDate)
            else -> manager.loadSectionDetails(section, cachePolicy, page)
        }
    }
}
