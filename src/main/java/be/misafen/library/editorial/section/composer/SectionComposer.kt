package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * This class composes section content by applying each [ComposerStrategy] in turn.
 */
open class SectionComposer {

    /**
     * The default strategy is created here, so it always runs first, ahead of every composer
     * passed to add.
     */
    private val composers = mutableListOf<ComposerStrategy>(DefaultComposerStrategy())

    /**
     * Adds a composer to the list.
     */
    fun add(composer: ComposerStrategy): SectionComposer {
        // Composers run in the order they were added, and each one gets the previous one's output,
        // so changing the order changes the result.
        composers.add(composer)
        return this
    }

    /**
     * Composes [section] using the provided [articles].
     */
    suspend fun composeArticles(
        section: Section,
        sectionDetails: SectionDetails,
        articles: List<Article>
    ): List<SectionItem> {
        // The articles are copied into a new mutable list, so the strategies do not change the
        // caller's list.
        val sectionItems = articles.toMutableList<SectionItem>()
        return composeSectionItems(section, sectionDetails, sectionItems)
    }

    /**
     * Composes [section] using the provided [list] of [SectionItem].
     */
    suspend fun composeSectionItems(
        section: Section,
        sectionDetails: SectionDetails,
        list: MutableList<SectionItem>
    ): List<SectionItem> {
        var result = list
        for (composer in composers) {
            result = composer.compose(section, sectionDetails, result)
        }
        // The final list is copied into a read-only list for the caller.
        return result.toList()
    }
}
