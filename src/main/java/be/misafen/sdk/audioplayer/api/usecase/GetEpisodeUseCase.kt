package be.misafen.sdk.audioplayer.api.usecase

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.repository.EpisodeRepository

/**
 * Get an episode based on its ID.
 */
class GetEpisodeUseCase(
    private val episodeRepository: EpisodeRepository,
) {

    suspend operator fun invoke(
        apiKey: String,
        episodeId: String,
    ): Episode {
        // The repository result is returned unchanged, with no visibility or publish-date
        // filtering.
        return episodeRepository.getEpisode(apiKey, episodeId)
    }

}
