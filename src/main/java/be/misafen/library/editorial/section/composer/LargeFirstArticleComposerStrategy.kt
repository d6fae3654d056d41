/*
 * Gives the first Article whose layout is not in the ignored list the LARGE_FIRST layout. The same
 * list is returned with its order unchanged. When no item qualifies, nothing changes.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines a behavior to turn first article into large layout.
 */
class LargeFirstArticleComposerStrategy : ComposerStrategy {

    /**
     * Empty unless the deprecated setter is called, so by default the first article is chosen
     * whatever its layout.
     */
    private var ignoredLayouts: List<Article.Layout> = listOf()

    @Deprecated("Not used anymore")
    fun ignoreArticleLayouts(ignoredLayouts: List<Article.Layout>): LargeFirstArticleComposerStrategy {
        this.ignoredLayouts = ignoredLayouts

        return this
    }

    override suspend fun compose(section: Section, sectionDetails: SectionDetails, result: MutableList<SectionItem>) =
        result.apply {
            (result.firstOrNull { it is Article && !ignoredLayouts.contains(it.layout) } as? Article)?.apply {
                layout = Article.Layout.LARGE_FIRST
            }
        }
}
