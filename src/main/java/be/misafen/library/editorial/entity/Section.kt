package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * A section of the menu. url is the address of its content in the editorial API; zone is the
 * target (for example "cible_principale") its content is asked for.
 */
@Serializable
data class Section(
    val id: String,
    val name: String,
    val url: String,
    val zone: String? = null,
    val options: Options = Options(),
    var widgets: List<Widget> = emptyList(),
    val subsections: List<Section> = emptyList(),
) : SectionItem(Type.SECTION) {

    // The zone is the section's target in the cache keys and requests.
    val target: String?
        get() = zone
}
