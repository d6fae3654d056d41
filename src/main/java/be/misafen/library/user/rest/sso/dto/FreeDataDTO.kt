/*
 * Maps the serialized free-data block, with its optional thematique value, to FreeData.
 */
package be.misafen.library.user.rest.sso.dto

import be.misafen.library.user.entity.FreeData
import kotlinx.serialization.Serializable

@Serializable
data class FreeDataDTO(
    val thematique: String? = null
) {
    fun toEntity() = FreeData(thematique)
}
