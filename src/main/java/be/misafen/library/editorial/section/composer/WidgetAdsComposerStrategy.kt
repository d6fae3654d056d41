/*
 * Maps each item into a new mutable list, wrapping every Widget whose options type is AD in a
 * SectionAd and passing every other item through as is, so the list keeps its size and order.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget

/**
 * This composer strategy replaces the ad widgets with [SectionAd] items.
 */
open class WidgetAdsComposerStrategy : ComposerStrategy {

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        list: MutableList<SectionItem>
    ): MutableList<SectionItem> {
        // The input list is not changed; the caller gets a fresh list.
        return list.map {
            if (it is Widget && it.options.type == Options.Type.AD) {
                SectionAd(it)
            } else {
                it
            }
        }.toMutableList()
    }
}
