/*
 * Wraps themes under the Vocabulary key; the default makes an absent key decode as an empty list.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListThemesDTO(
    @SerialName("Vocabulary")
    val themes: List<ThemeDTO> = emptyList(),
)
