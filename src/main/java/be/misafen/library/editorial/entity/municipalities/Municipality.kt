/*
 * Postal code and locality; both are required when decoding JSON.
 */
package be.misafen.library.editorial.entity.municipalities

import kotlinx.serialization.Serializable

@Serializable
data class Municipality(
    val postalCode: String,
    val locality: String,
)
