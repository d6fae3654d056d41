package be.misafen.library.editorial.rest.dpi.dto

import be.misafen.library.editorial.entity.PushList
import kotlinx.serialization.Serializable

/**
 * A push notification list; a new list starts subscribed when it is activated by default.
 */
@Serializable
data class PushListDTO(
    val id: String,
    val name: String = "",
    val analyticsId: String = "",
    val defaultActivated: Boolean = false,
    val isRegion: Boolean = false,
) {
    fun toEntity() = PushList(id, name, analyticsId, defaultActivated, defaultActivated, isRegion)
}
