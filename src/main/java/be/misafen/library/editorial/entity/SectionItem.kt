package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * An item of a section's list: an article, a widget, a section, a video or an ad. The type is
 * stored with the item, so a cached list decodes back to the same kinds.
 */
@Serializable
abstract class SectionItem(val itemType: Type) {

    enum class Type {
        ARTICLE, WIDGET, SECTION, VIDEO, AD
    }
}
