/*
 * Recommendations section filled by loadRecommendationsMyVideos; everything except the data source
 * comes from the base recommendations controller.
 */
package be.misafen.library.recommendations.section.composer

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.recommendations.RecommendationsManager

public open class SectionMyVideosRecommendationsController(
    private val recommendationsManager: RecommendationsManager,
    override var section: Section,
) : SectionRecommendationsController(recommendationsManager, section) {

    /**
     * The limit is the inherited maxCount, so changing it there changes how many items are
     * requested here too.
     */
    override suspend fun load(cachePolicy: CachePolicy): List<Article> {
        return recommendationsManager.loadRecommendationsMyVideos(maxCount, cachePolicy)
    }
}
