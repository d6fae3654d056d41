package be.misafen.library.editorial.ads

import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget

/**
 * An ad among a section's items.
 */
class SectionAd(val ad: AdPlacement) : SectionItem(Type.AD) {

    /**
     * An ad widget of the menu: its options give the page, position and index.
     */
    constructor(widget: Widget) : this(
        Ad(widget.options.adPage ?: "", widget.options.adPosition ?: "", widget.options.positionIndex)
    )

    val position: String
        get() = ad.position
}
