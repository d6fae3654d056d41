/*
 * Builds a section's items from recommended articles. On each refresh it replaces sectionDetails
 * with a stub derived from the section, awaits load, and passes both to compose. Subclasses change
 * only load, picking another recommendations list while reusing this flow.
 */
package be.misafen.library.recommendations.section.composer

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.recommendations.RecommendationsManager

public open class SectionRecommendationsController(
    private val recommendationsManager: RecommendationsManager,
    override var section: Section,
    override var composer: SectionComposer = SectionComposer(),
) : SectionController(null, section, composer) {

    /**
     * Subclasses override load but still pass maxCount, so this cap of 20 applies to them too.
     */
    init {
        maxCount = 20
    }

    public open suspend fun load(cachePolicy: CachePolicy): List<Article> {
        return recommendationsManager.loadRecommendations(maxCount, cachePolicy)
    }

    override suspend fun refresh(cachePolicy: CachePolicy): List<SectionItem> {
        sectionDetails = SectionDetails(
            section.id,
            "",
            "/",
            "",
            section.name,
            section.url,
            articles = emptyList()
        )

        // The property was set on the previous statement, and load finishes before compose
        // receives its articles.
        return compose(section, sectionDetails!!, load(cachePolicy), cachePolicy)
    }
}
