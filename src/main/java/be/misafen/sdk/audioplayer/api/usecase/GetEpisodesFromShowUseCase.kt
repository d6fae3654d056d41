/*
 * Fetches a show's episodes from the repository, then drops any that are private or have no
 * publish date before returning the list.
 */
package be.misafen.sdk.audioplayer.api.usecase

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Visibility
import be.misafen.sdk.audioplayer.api.repository.EpisodeRepository

/**
 * Get the visible episodes for a specific show, based on its ID.
 */
class GetEpisodesFromShowUseCase(
    private val episodeRepository: EpisodeRepository,
) {

    suspend operator fun invoke(
        apiKey: String,
        showId: String,
    ): List<Episode> {

        val episodes = episodeRepository.getEpisodesFromShow(apiKey, showId)

        // An episode is kept only if both checks pass, and an empty repository list gives an empty
        // result.
        return episodes
            .filter { it.visibility != Visibility.PRIVATE }
            .filter { it.publishedAt != null }
    }

}
