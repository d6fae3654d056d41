/*
 * Sets the LARGE article layout on every interval-th video, counting from the first video. It
 * returns a new list holding only the videos, so every other item is absent from the result.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Video

/**
 * Defines a behavior to turn videos into large layout.
 */
class LargeVideoComposerStrategy(private val interval: Int) : ComposerStrategy {

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> =
        result.filterIsInstance<Video>().onEachIndexed { index, item ->
            if (interval > 0 && index % interval == 0) {
                // Example: with an interval of 2, videos at indexes 0, 2 and 4 become large; with
                // an interval of 0 or less, no video changes.
                item.layout = Article.Layout.LARGE
            }
        }.toMutableList()
}
