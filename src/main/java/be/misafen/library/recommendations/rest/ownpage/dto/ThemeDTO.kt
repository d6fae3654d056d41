/*
 * Converts a deserialized theme record into a Theme entity, or null when it lacks a usable ID or
 * name.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import be.misafen.library.recommendations.entity.Theme
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ThemeDTO(
    @SerialName("ID") val id: String? = null,
    @SerialName("Name") val name: String? = null,
) {

    public fun toEntity(): Theme? {
        // Whitespace-only values count as missing too.
        if (id.isNullOrBlank() || name.isNullOrBlank()) {
            return null
        }

        return Theme(
            id,
            name,
            false
        )
    }
}
