package be.misafen.sdk.audioplayer.api.usecase

import be.misafen.sdk.audioplayer.api.repository.EpisodeRepository
import be.misafen.sdk.audioplayer.api.repository.ShowRepository

/**
 * Clear both the episode cache and the show cache.
 */
class ClearCacheUseCase(
    private val episodeRepository: EpisodeRepository,
    private val showRepository: ShowRepository,
) {

    /**
     * If clearing the episode cache throws, the show cache is not cleared.
     */
    operator fun invoke() {
        episodeRepository.clearCache()
        showRepository.clearCache()
    }
}
