package be.misafen.library.editorial.section

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.editorial.utils.NoMoreArticleException

/**
 * Allow to manage a section of videos.
 *
 * @property editorialManager [EditorialManager] to use to load datas
 * @property section [Section] to load
 * @property composer [SectionComposer] to organize the items of the section in collections and widget
 */
public class SectionVideoController internal constructor(
    private var editorialManager: EditorialManager,
    private var section: Section,
    public var composer: SectionComposer
) {

    /**
     * Built once from the section with no articles; the videos are passed to the composer as items
     * instead.
     */
    private val sectionDetails = SectionDetails(
        id = section.id,
        breadcrumb = "",
        context = "/",
        description = "",
        title = section.name,
        link = section.url,
        articles = emptyList()
    )

    /**
     * Current page of the section controller
     */
    public var page: Int = 0

    private var allItems: MutableList<SectionItem> = ArrayList()
    private var cachePolicyNext = CachePolicy.AUTO
    private var stopLoadingNext = false

    /**
     * Refresh the section and return the contents.
     *
     * @param[cachePolicy] [CachePolicy] allows to specify if the values must be found in cache or
     * in network
     * @return The complete list of items in this section after refresh.
     * @throws Exception
     */
    @Throws(Exception::class)
    public suspend fun refresh(cachePolicy: CachePolicy): List<SectionItem> {
        page = 0
        stopLoadingNext = false
        // Stored so later nextPage calls use the same cache policy as this refresh.
        cachePolicyNext = cachePolicy
        return loadItems(cachePolicy)
    }

    /**
     * Increment [page] by one and load the section's page number "the number set to [page] plus 1".
     * The new items are added to those already available and the whole list is returned.
     *
     * @return The complete list of items of this section.
     * @throws Exception
     */
    @Throws(Exception::class)
    public suspend fun nextPage(): List<SectionItem> {
        // Stays set until refresh, so every later call throws instead of requesting more pages.
        if (stopLoadingNext) {
            throw NoMoreArticleException()
        }
        page++
        return try {
            loadItems(cachePolicyNext)
        } catch (e: Exception) {
            page--
            throw e
        }
    }

    private suspend fun loadItems(cachePolicy: CachePolicy): List<SectionItem> {
        // Page 0 uses the unpaged load; after that the request is page + 1, so the first nextPage
        // (page 1) asks for page 2.
        val newVideos = if (page == 0)
            editorialManager.loadVideos(section, cachePolicy)
        else
            editorialManager.loadVideosWithPage(section, cachePolicyNext, page + 1)

        // An empty result marks the end and leaves the current items unchanged.
        if (newVideos.isEmpty()) {
            stopLoadingNext = true
        } else if (page > 0) {
            // Videos already in the list are dropped before appending, so overlapping pages add no
            // duplicates.
            val finalNewVideos = newVideos.filter { it !in allItems }
            allItems.addAll(finalNewVideos)
        } else {
            allItems = newVideos.toMutableList()
        }

        // Keep only videos in the list
        allItems.removeAll { it !is Video }

        return composer.composeSectionItems(
            section = section,
            sectionDetails = sectionDetails,
            list = allItems
        )
    }
}
