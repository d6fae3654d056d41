/*
 * Gives the first Article whose layout is not in the ignored list the LARGE layout. Other items
 * are left as they are, and the same list is returned. With no such article, including on an empty
 * list, nothing changes.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines a behavior to turn first article into large layout.
 */
class FirstLargeArticleComposerStrategy : ComposerStrategy {

    /**
     * Empty unless the deprecated setter is called, so by default the first article of any layout
     * is chosen.
     */
    private var ignoredLayouts: List<Article.Layout> = listOf()

    @Deprecated("Not used anymore")
    fun ignoreArticleLayouts(ignoredLayouts: List<Article.Layout>): FirstLargeArticleComposerStrategy {
        this.ignoredLayouts = ignoredLayouts

        return this
    }

    override suspend fun compose(section: Section, sectionDetails: SectionDetails, result: MutableList<SectionItem>) =
        result.apply {
            (result.firstOrNull {
                // Non-article items are skipped, so the chosen article need not be the list's
                // first item.
                it is Article && !ignoredLayouts.contains(it.layout)
            } as? Article)?.apply {
                layout = Article.Layout.LARGE
            }
        }
}
