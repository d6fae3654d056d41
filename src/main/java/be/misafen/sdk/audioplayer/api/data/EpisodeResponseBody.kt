/*
 * Serializable wrapper that places an EpisodeResponse under a single field named response.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.Serializable

@Serializable
data class EpisodeResponseBody(
    val response: EpisodeResponse,
) {}
