package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Defines a behavior to apply to section items.
 * It allows to customize and reorder section content.
 */
interface ComposerStrategy {

    /**
     * May change items in place and return either result itself or a new list, so callers must use
     * the returned one.
     */
    suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        result: MutableList<SectionItem>
    ): MutableList<SectionItem>
}
