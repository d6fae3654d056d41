/*
 * Serializable hit record; trackingKey is serialized as tracking_key, and all four string fields
 * are required and non-null.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HitDTO(
    @SerialName("tracking_key")
    val trackingKey: String,
    val url: String,
    val user: String,
    val cookie: String,
)
