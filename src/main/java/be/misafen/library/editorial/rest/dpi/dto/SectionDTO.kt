package be.misafen.library.editorial.rest.dpi.dto

import be.misafen.library.editorial.entity.Menu
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Widget
import kotlinx.serialization.Serializable

/**
 * A menu of the editorial API: its sections under "main" and the defcon level.
 */
@Serializable
data class MenuDTO(
    val main: List<SectionDTO> = emptyList(),
    val defcon: Int? = null,
) {
    fun toEntity() = Menu(main.mapNotNull { it.toEntity() }, defcon)
}

/**
 * A section of a menu, also used for the fixed sections of editorial_conf. A section without id
 * or url gives null.
 */
@Serializable
data class SectionDTO(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val zone: String? = null,
    val options: Options = Options(),
    val widgets: List<WidgetDTO> = emptyList(),
    val subsections: List<SectionDTO> = emptyList(),
) {
    fun toEntity(): Section? {
        return Section(
            id = id?.takeIf { it.isNotBlank() } ?: return null,
            name = name ?: "",
            url = url?.takeIf { it.isNotBlank() } ?: return null,
            zone = zone,
            options = options,
            widgets = widgets.map { it.toEntity() },
            subsections = subsections.mapNotNull { it.toEntity() },
        )
    }
}

@Serializable
data class WidgetDTO(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val options: Options = Options(layout = Options.Layout.WIDGET),
    val subwidgets: List<WidgetDTO> = emptyList(),
) {
    fun toEntity(): Widget = Widget(id, name, url, options, subwidgets.map { it.toEntity() })
}
