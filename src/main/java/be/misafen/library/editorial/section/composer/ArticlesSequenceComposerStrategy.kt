/*
 * Reassigns article layouts in order from a flat layout sequence. The sequence comes from a
 * comma-separated "layout:count" string or from LayoutSequence values, and each layout is repeated
 * count times. compose then consumes the sequence from the front, one entry per article whose
 * layout is not ignored. Articles past the end of the sequence keep their layout, and item order
 * is unchanged.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines a behavior to apply articles sequence to section items.
 */
class ArticlesSequenceComposerStrategy : ComposerStrategy {
    /**
     * The expanded sequence stays in this field between compose calls, so a sequence set from one
     * section's options is still used for later sections that set none.
     */
    private var layouts: List<Article.Layout> = emptyList()
    private var ignoredLayouts: List<Article.Layout> = emptyList()

    inner class LayoutSequence(val layout: Article.Layout, val count: Int)

    @Deprecated("Not used anymore")
    fun ignoreArticleLayouts(ignoredLayouts: List<Article.Layout>): ArticlesSequenceComposerStrategy {
        this.ignoredLayouts = ignoredLayouts
        return this
    }

    /**
     * Example: "X:2,Y:0,Z" gives X, X, Y, because a missing, non-numeric or non-positive count
     * becomes 1. An entry without exactly one colon, or a name Article.Layout.from maps to null,
     * is dropped.
     */
    fun with(stringLayoutSequence: String): ArticlesSequenceComposerStrategy {
        return with(stringLayoutSequence.split(",").mapNotNull {
            val parts = it.split(":")
            if (parts.size == 2) {
                Article.Layout.from(parts[0])?.run {
                    LayoutSequence(this, parts[1].toIntOrNull()?.takeIf { i -> i > 0 } ?: 1)
                }
            } else {
                null
            }
        })
    }

    fun with(layoutSequences: List<LayoutSequence>): ArticlesSequenceComposerStrategy {
        layouts = layoutSequences.flatMap { sequence ->
            (0 until sequence.count).map { sequence.layout }
        }

        return this
    }

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> {
        // A sequence string in the section options replaces the stored layouts before composing.
        section.options.articlesSequence?.let(::with)

        // Works on a copy so the stored sequence is not consumed and the next call starts from its
        // first entry again.
        val sequence = layouts.toMutableList()

        result.filterIsInstance<Article>().forEach {
            // Ignored articles keep their layout and do not consume a sequence entry.
            if (!ignoredLayouts.contains(it.layout)) {
                sequence.removeFirstOrNull()?.also { layout -> it.layout = layout }
            }
        }

        return result
    }
}
