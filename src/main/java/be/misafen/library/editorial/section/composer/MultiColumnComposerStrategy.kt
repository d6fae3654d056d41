/*
 * Reorders items into rows of column slots and returns a new list. Each item has a weight capped
 * at column, so a wide item fills a whole row. On each step, the earliest remaining item that fits
 * the slots left in the current row is taken, and the row restarts once full. Items never taken
 * are appended at the end in their original order. The optional layout lists, set through the
 * chained setters, override the built-in widths.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget

/**
 * Defines a behavior to turn a section items list to a multi-column list.
 */
open class MultiColumnComposerStrategy(private val column: Int) : ComposerStrategy {

    /**
     * Null means no override; listed article layouts count as full-row items on top of the
     * built-in large layouts.
     */
    private var articleLargeLayouts: List<Article.Layout>? = null

    private var widgetLargeLayouts: List<Options.Type>? = null
    private var widgetOneColumnLayouts: List<Options.Type>? = null

    fun with(articleLargeLayouts: List<Article.Layout>): MultiColumnComposerStrategy {
        this.articleLargeLayouts = articleLargeLayouts

        return this
    }

    fun withWidgetLarge(layouts: List<Options.Type>): MultiColumnComposerStrategy {
        widgetLargeLayouts = layouts

        return this
    }

    fun withWidgetOneColumn(layouts: List<Options.Type>): MultiColumnComposerStrategy {
        widgetOneColumnLayouts = layouts

        return this
    }

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> {
        val output = mutableListOf<SectionItem>()

        val input = mutableListOf<SectionItem>()
        input.addAll(result)

        // Slots still free in the current row.
        var count = column
        // At most one item is taken per original item. Example: column 2 with items A (narrow), L
        // (wide), B (narrow) gives A, then B, because L does not fit the one free slot, then L.
        for (i in 0 until result.size) {
            input.firstOrNull {
                // Capping at column turns Int.MAX_VALUE into exactly one full row, so a wide item
                // fits only at the start of a row.
                weight(it).coerceAtMost(column).also { c ->
                    if (c <= count) {
                        return@firstOrNull true
                    }
                }

                false
            }?.also { item ->
                count -= weight(item).coerceAtMost(column)
                // A full row starts a new one.
                if (count <= 0) {
                    count = column
                }

                output.add(item)
                input.remove(item)
            }
        }

        // Items that never fit a free slot keep their relative order here.
        if (input.isNotEmpty()) {
            output.addAll(input)
            input.clear()
        }

        return output
    }

    private fun weight(item: SectionItem): Int {
        return when (item) {
            is Widget -> weight(item)
            is Article -> weight(item)
            is SectionAd -> weight(item)
            else -> 1
        }
    }

    /**
     * Checks run in order: the one-column list wins over the large list. Without either, only
     * ARTICLE and IMAGE widgets take a single slot.
     */
    private fun weight(item: Widget): Int {
        widgetOneColumnLayouts?.also {
            if (it.contains(item.options.type)) {
                return 1
            }
        }

        widgetLargeLayouts?.also {
            if (it.contains(item.options.type)) {
                return Int.MAX_VALUE
            }
        }

        return when (item.options.type) {
            Options.Type.ARTICLE, Options.Type.IMAGE -> 1
            else -> Int.MAX_VALUE
        }
    }

    private fun weight(item: Article): Int {
        //special cases
        articleLargeLayouts?.also {
            // Only widens: a listed layout becomes full-row, but a built-in large layout cannot be
            // made narrow.
            if (it.contains(item.layout)) {
                return Int.MAX_VALUE
            }
        }

        return when (item.layout) {
            Article.Layout.LARGE, Article.Layout.BREAKING_NEWS, Article.Layout.LARGE_FIRST -> Int.MAX_VALUE
            else -> 1
        }
    }

    private fun weight(item: SectionAd): Int {
        // Ads whose position starts with "native", in any letter case, take one slot; all others
        // take a full row.
        return when (item.position.lowercase().startsWith("native")) {
            true -> 1
            else -> Int.MAX_VALUE
        }
    }
}
