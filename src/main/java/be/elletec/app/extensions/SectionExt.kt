/*
 * Reads a Section's options to build its icon resource name, to recognise the main Une and video
 * sections, and to wrap the section as a Widget whose last argument is an empty list.
 */
package be.elletec.app.extensions

import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Widget

fun Section.getIconNameAsRes() : String? {
    // An icon of "home" yields "ic_home"; a section without an icon gives null.
    return if (this.options.icon != null) {
        "ic_" + this.options.icon
    } else {
        null
    }
}

fun Section.isLaUne() : Boolean {
    // Both the UNE type and the main-section flag are required; either one alone gives false.
    return this.options.type == Options.Type.UNE && this.options.isMainSection
}

fun Section.isVideo() : Boolean {
    return this.options.type == Options.Type.VIDEOS && this.options.isMainSection
}

fun Section.asWidget(): Widget {
    return Widget(
        this.id,
        this.name,
        this.url,
        this.options,
        emptyList()
    )
}
