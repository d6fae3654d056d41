package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * This class keeps only the articles of the list and gives them the small layout.
 */
class SmallArticleComposerStrategy : ComposerStrategy {

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> {
        // Every item that is not an article is dropped, including widgets or ads added by earlier
        // composers.
        val items = result.filterIsInstance<Article>()
        // The layout is set on the article objects themselves, not on copies.
        items.forEach { it.layout = Article.Layout.SMALL }
        return items.toMutableList()
    }
}
