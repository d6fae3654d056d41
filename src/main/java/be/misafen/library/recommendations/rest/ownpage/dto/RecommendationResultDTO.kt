/*
 * Serializable holder for the recommendation list nested under the details response's result
 * field.
 */
package be.misafen.library.recommendations.rest.ownpage.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecommendationResultDTO(
    val recommendation: List<RecommendationDTO>
)
