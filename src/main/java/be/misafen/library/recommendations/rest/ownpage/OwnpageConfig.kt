/*
 * Groups the URLs, block keys, client identifiers and API key that recommendation calls read as
 * one value.
 */
package be.misafen.library.recommendations.rest.ownpage

import kotlinx.serialization.Serializable

/**
 * With no defaults, kotlinx.serialization fails decoding if any field is missing.
 */
@Serializable
data class OwnpageConfig(
    val baseUrlHit: String,
    val baseUrlReco: String,
    val urlGetThemes: String,
    val urlPostThemes: String,
    val blocKey: String,
    val blocKeyVideo: String,
    val blocKeyMyVideos: String,
    val blocKeyArticle: String,
    val blocKeyMyArticles: String,
    val clientTrackingKey: String,
    val client: String,
    val apiKey: String,
)
