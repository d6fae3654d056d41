/*
 * Builds the list of ads to insert and inserts them into the given items list. The list starts
 * with the configured fixed ads. When a repeat cycle and repeated ads are set, a repeated ad is
 * added at every nonzero multiple of the cycle. Each ad whose position fits the list is wrapped as
 * a SectionAd, given the section details' context and inserted. The same list passed in is
 * returned.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.ads.Ad
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.AdPlacement
import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem

/**
 * Insert ads into a section items list
 */
open class AdsComposerStrategy(private val adConfig: AdConfig) : ComposerStrategy {

    override suspend fun compose(section: Section, sectionDetails: SectionDetails, result: MutableList<SectionItem>): MutableList<SectionItem> {
        // A new list, so appending repeated ads leaves adConfig.fixedAds as it is.
        val ads: MutableList<Ad> = adConfig.fixedAds.toMutableList()

        // The size is taken before any insertion, so positions refer to the original items, and a
        // position equal to the size appends at the end.
        val total = result.size
        if (adConfig.repeatCycle > 0 && adConfig.repeatedAds.isNotEmpty()) {
            // repeated ads are used in turn, starting over once all have been placed
            var repeatedIndex = 0
            // Example: cycle 3, seven items, repeated ads A and B gives A at index 3 and B at
            // index 6; index 0 is never used.
            result.forEachIndexed { index, _ ->
                if (index != 0 && index % adConfig.repeatCycle == 0) {
                    ads.add(adConfig.repeatedAds[repeatedIndex].copy().apply {
                        positionIndex = index
                    })
                    repeatedIndex++
                    if (repeatedIndex == adConfig.repeatedAds.size) {
                        repeatedIndex = 0
                    }
                }
            }
        }

        // Inserting from the highest position down keeps lower positions pointing at the original
        // items; ads at 3 and 6 land before original items 3 and 6.
        ads.filter { it.positionIndex <= total }
            .sortedByDescending { it.positionIndex }
            .forEach {
                it.context = sectionDetails.context
                result.add(it.positionIndex, SectionAd(it as AdPlacement))
            }

        return result
    }
}
