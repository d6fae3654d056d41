/*
 * Serializable request body that carries only a loginId string.
 */
package be.misafen.library.user.rest.sso.dto

import kotlinx.serialization.Serializable

@Serializable
class RegisterDTO(
    val loginId: String
)
