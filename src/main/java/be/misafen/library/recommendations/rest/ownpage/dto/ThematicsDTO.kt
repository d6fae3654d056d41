/*
 * Serializable pair of a thematics string and a token, both required when decoding.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import kotlinx.serialization.Serializable

@Serializable
data class ThematicsDTO(
    val thematics: String,
    val token: String
)
