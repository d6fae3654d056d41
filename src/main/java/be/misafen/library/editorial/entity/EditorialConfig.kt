package be.misafen.library.editorial.entity

import be.misafen.library.editorial.entity.municipalities.Municipality
import be.misafen.library.editorial.rest.dpi.dto.SectionDTO
import kotlinx.serialization.Serializable

/**
 * The editorial settings, from editorial_conf:
 * - regionsPref: the regions a reader may prefer, by preference key;
 * - singleRegions and singleSections: fixed regions and sections, by extRef;
 * - domain and cookieStage: the stage cookie sent in stage mode;
 * - urlPatterns: base URLs of the web site, put in front of the URL scanners' patterns.
 */
@Serializable
data class EditorialConfig(
    val defaultRegion: Region,
    val regionsPref: Map<String, List<Region>> = emptyMap(),
    val singleRegions: Map<String, Region> = emptyMap(),
    val singleSections: Map<String, SectionDTO> = emptyMap(),
    val domain: String? = null,
    val cookieStage: String? = null,
    val urlPatterns: List<String> = emptyList(),
    val municipalities: List<Municipality> = emptyList(),
)
