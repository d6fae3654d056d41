/*
 * Fetches a user's most recent episodes from the repository and returns them, in the repository's
 * order, minus any that are private or have no publish date.
 */
package be.misafen.sdk.audioplayer.api.usecase

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Visibility
import be.misafen.sdk.audioplayer.api.repository.EpisodeRepository

/**
 * Get the most recent visible episodes from a specific user.
 */
class GetMostRecentEpisodesUseCase(
    private val episodeRepository: EpisodeRepository,
) {

    suspend operator fun invoke(
        apiKey: String,
        userId: String,
    ): List<Episode> {

        val episodes = episodeRepository.getMostRecentEpisodes(apiKey, userId)

        // The filtering matches the show episode list: visibility must not be PRIVATE and
        // publishedAt must be non-null.
        return episodes
            .filter { it.visibility != Visibility.PRIVATE }
            .filter { it.publishedAt != null }
    }

}
