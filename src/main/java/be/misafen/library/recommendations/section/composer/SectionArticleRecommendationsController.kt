/*
 * Recommendations section whose items come from the article recommendations list; refresh and
 * composition are inherited, and only the data source differs.
 */
package be.misafen.library.recommendations.section.composer

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.recommendations.RecommendationsManager

public open class SectionArticleRecommendationsController(
    private val recommendationsManager: RecommendationsManager,
    override var section: Section
) : SectionRecommendationsController(recommendationsManager, section) {

    /**
     * Requests up to maxCount, 20 from the base init, passing the caller's cache policy on
     * unchanged.
     */
    override suspend fun load(cachePolicy: CachePolicy): List<Article> {
        return recommendationsManager.loadRecommendationsArticle(maxCount, cachePolicy)
    }
}
