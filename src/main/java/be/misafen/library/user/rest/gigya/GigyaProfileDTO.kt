/*
 * Serializable wrapper for a JSON body that nests the profile under a user key.
 */
package be.misafen.library.user.rest.gigya

import be.misafen.library.user.rest.sso.dto.ProfileDTO
import kotlinx.serialization.Serializable

@Serializable
data class GigyaProfileDTO(
    val user: ProfileDTO,
)
