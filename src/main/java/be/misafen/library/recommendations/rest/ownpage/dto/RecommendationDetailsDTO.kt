/*
 * Serializable wrapper that pairs a recommendation result with a free-form status string.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecommendationDetailsDTO(
    val result: RecommendationResultDTO,
    val status: String
)
