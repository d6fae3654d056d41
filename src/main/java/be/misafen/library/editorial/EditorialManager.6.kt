package be.misafen.library.editorial

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.BreadcrumbDetails
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.urls.EditorialUrlsConsumer

class EditorialManager(
    private val restManager: EditorialRestManager,
    private val regionsManager: RegionsManager
) {

    //endregion

    //region -- Content ---------------------------------------------------------------------------

    /**
     * Load article detail from the network
     */
    suspend fun loadArticleDetail(nid: String, baseUrl: String? = null): Article {
        // The subject is fixed to AUTO and all three policies share one branch, so this always
        // loads from the network. Listing every value keeps the when exhaustive as an expression.
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                restManager.loadArticleDetail(
                    getBaseUrl(baseUrl),
                    nid
                ).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }



    suspend fun loadArchiveResult(words: String, page: Int = 0): SectionDetails {
        // Same fixed network-only path as loadArticleDetail.
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                // Region falls back in order: the preferred region, then the first known region,
                // then defaultRegion.
                restManager.loadArchiveResult(
                    regionsManager.getPreferredRegion()
                        ?: regionsManager.regions.firstOrNull()
                        ?: regionsManager.defaultRegion,
                    words,
                    page
                ).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    /**
     * Load archive detail from the network
     */
    suspend fun loadArchiveDetail(damId: String, baseUrl: String? = null): Article {
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                restManager.loadArchiveDetail(getBaseUrl(baseUrl), damId).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    //endregion

    //region -- Push list -------------------------------------------------------------------------

    suspend fun loadPushLists(
    ): List<PushList> {
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                // With no preferred region, a null pushListId is passed on.
                restManager.loadPushLists(regionsManager.getPreferredRegion()?.pushListId).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    //endregion

    //region -- Section ---------------------------------------------------------------------------

    /**
     * Resolve a widget to a known section (or build one from it) and load its widgets if it has none
     */
    suspend fun convertToSection(widget: Widget): Section {
        val allSections = loadDefaultSections(CachePolicy.ONLY_CACHE)
        // A widget whose URL yields no section id, or whose id matches no cached section, is
        // turned into a section itself.
        return (findSection(widget, allSections) ?: widget.asSection()).also { section ->
            if (section.widgets.isEmpty()) {
                // Extra widgets are added only when the section has none.
                addSupplementaryWidgets(section, CachePolicy.ONLY_CACHE)
            }
        }
    }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(section: Section, sections: List<Section>): Section? =
        EditorialUrlsConsumer.SectionId().scan(section.url)?.id?.let { findSection(it, sections) }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(widget: Widget, sections: List<Section>): Section? =
        EditorialUrlsConsumer.SectionId()
            .scan(widget.url)?.id?.let { findSection(it, sections) }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(id: String, sections: List<Section>): Section? {
        // The search goes level by level. Each call flattens the next level of subsections, and an
        // empty level ends the recursion with null.
        if (sections.isEmpty()) return null
        val consumer = EditorialUrlsConsumer.SectionId()
        return sections.firstOrNull { section ->
            if (section.options.layout != Options.Layout.SECTION) {
                false
            } else {
                // A URL without a section id scans to null, which never equals id.
                consumer.scan(section.url)?.id == id
            }
        } ?: findSection(id, sections.flatMap { it.subsections })
    }

    /**
     * This is a case-insensitive substring match on top-level names only. Empty text matches every
     * section.
     */
    fun filterSections(text: String, sections: List<Section>): List<Section> {
        return sections.filter { section ->
            section.name.lowercase().contains(text.lowercase())
        }
    }

    /**
     * The search is depth-first. It returns the whole list that contains section, the section
     * included, or null when the section is found nowhere.
     */
    fun siblings(section: Section, sections: List<Section>): List<Section>? {
        if (sections.contains(section)) {
            return sections
        }

        sections.forEach { parent ->
            val siblings = siblings(section, parent.subsections)
            if (siblings != null) {
                return siblings
            }
        }

        return null
    }

    fun getSection(breadcrumbDetails: BreadcrumbDetails): Section? =
        getSectionWithName(breadcrumbDetails.id, breadcrumbDetails.name)
    //endregion

}
