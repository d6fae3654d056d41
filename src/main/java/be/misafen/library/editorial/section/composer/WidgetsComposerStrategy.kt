package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget

/**
 * This composer strategy inserts the section widgets among the items according to their position index.
 */
open class WidgetsComposerStrategy : ComposerStrategy {

    /**
     * @deprecated Not used anymore
     */
    private var ignoredLayouts = listOf<Article.Layout>()

    private var ignoredBottomTypes = listOf<Options.Type>()

    private var reversed = false

    /**
     * Configures the list of layouts that composer strategy will ignore. You can use it
     * for example to prevent widgets to take the place of the heading articles.
     * @see [be.misafen.library.editorial.section.composer.WidgetsComposerStrategy.ignoredLayouts]
     */
    @Deprecated(message = "Not used anymore")
    fun ignoreArticleLayouts(ignoredLayouts: List<Article.Layout>): WidgetsComposerStrategy {
        this.ignoredLayouts = ignoredLayouts
        return this
    }

    /**
     * Types listed here are not added at the bottom when their position index is past the end of
     * the list. The exception is a list with no articles, where they are still added.
     */
    fun ignoreBottomTypes(ignoredBottomTypes: List<Options.Type>): WidgetsComposerStrategy {
        this.ignoredBottomTypes = ignoredBottomTypes
        return this
    }

    /**
     * Inverts the order in which the widgets are inserted.
     */
    fun reverseOrder(): WidgetsComposerStrategy {
        // This flips the flag, so calling it twice gives the normal order again.
        this.reversed = !this.reversed
        return this
    }

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        list: MutableList<SectionItem>
    ): MutableList<SectionItem> {
        // The input list is changed in place and returned, not copied.
        val result = list

        // 1. We iterate over the list to search for an article that is not in
        //  the ignore list of layouts.
        var head = result.indexOfFirst {
            it is Article && !ignoredLayouts.contains(
                it.layout
            )
        }
        // No article outside the ignored layouts, we set the index to 0
        if (head < 0) head = 0

        // This count is taken before any widget is inserted.
        val articlesCount = result.count {
            it is Article
        }

        // 2. We create the list of widget to add here. We also ignore it under some
        // conditions (be placed on the article height).
        val sortedWidgets = section.widgets.sortedWith(compareBy { it.options.positionIndex })
        val widgets = mutableListOf<Widget>()
        (if (reversed) sortedWidgets.reversed() else sortedWidgets).forEach {

            // The list size grows with each insertion, so the order of insertion decides which
            // widgets fit. For example, take 3 items, head 0 and widgets at 1 and 3. Widget 1 goes
            // in first, the size becomes 4, and widget 3 lands at index 3. In reversed order,
            // widget 3 is checked against size 3 and goes to the bottom.
            if (it.options.positionIndex + head < result.size) {
                result.add(
                    it.options.positionIndex + head,
                    it
                )
            } else {
                // If there is no content to place the widget next to, we place it at the end
                // of the content, except if its type is designed to be ignored at bottom
                if (articlesCount == 0 || !ignoredBottomTypes.contains(it.options.type)) {
                    // Bottom widgets are collected here and appended once the loop is done.
                    widgets.add(it)
                }

            }
        }

        // Bottom widgets are always appended in ascending position index, even when the order is
        // reversed.
        result.addAll(widgets.sortedWith(compareBy { it.options.positionIndex }))

        return result
    }
}
