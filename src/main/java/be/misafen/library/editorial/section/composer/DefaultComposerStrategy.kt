/*
 * Sets the section options' color on every Article in the list and returns the same list with its
 * order unchanged. When no color is set, nothing changes.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines the default behavior to apply to section items.
 */
class DefaultComposerStrategy : ComposerStrategy {

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem> = result.also {
        section.options.color?.run {
            result.filterIsInstance<Article>().forEach {
                // Inside run, this is the section color.
                it.sectionColor = this
            }
        }
    }
}
