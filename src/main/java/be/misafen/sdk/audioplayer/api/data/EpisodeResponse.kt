/*
 * Wraps a single Episode found under an "episode" JSON key.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.Serializable

@Serializable
data class EpisodeResponse(val episode: Episode)
