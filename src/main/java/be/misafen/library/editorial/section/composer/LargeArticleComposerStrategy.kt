/*
 * Sets LARGE on every interval-th article, counting from the first article. It returns a new list
 * holding only the articles, so non-article items are not in the result.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines a behavior to turn article into large layout.
 */
class LargeArticleComposerStrategy(private val interval: Int) : ComposerStrategy {

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> =
        result.filterIsInstance<Article>().onEachIndexed { index, item ->
            if (interval > 0 && index % interval == 0) {
                // Example: with an interval of 3, articles at indexes 0, 3 and 6 become large;
                // with an interval of 0 or less, none do.
                item.layout = Article.Layout.LARGE
            }
        }.toMutableList()
}
