/*
 * Serves the audio SDK's shows, episodes and cache clearing by passing each call to a matching use
 * case, adding credentials read from the config held by the instance.
 */
package be.misafen.sdk.audioplayer.api

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show
import be.misafen.sdk.audioplayer.api.usecase.ClearCacheUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodeUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodesFromShowUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetMostRecentEpisodesUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetShowsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MisafenAudioAPISDKImpl(override val config: MisafenAudioAPISDKConfig) : MisafenAudioAPISDK, KoinComponent {

    /**
     * Each use case is resolved through Koin on first access, so Koin must be started with
     * definitions for these types before any method here runs.
     */
    private val getShowsUseCase: GetShowsUseCase by inject()
    private val getMostRecentEpisodesUseCase: GetMostRecentEpisodesUseCase by inject()
    private val getEpisodesFromShowUseCase: GetEpisodesFromShowUseCase by inject()
    private val getEpisodeUseCase: GetEpisodeUseCase by inject()
    private val clearCacheUrlCase: ClearCacheUseCase by inject()

    /**
     * The `!!` checks run on every call, so a null apiKey or userId in config throws
     * NullPointerException only when a method is invoked, not at construction.
     */
    override suspend fun getShows(): List<Show> {
        return getShowsUseCase(
            apiKey = config.apiKey!!,
            userId = config.userId!!,
        )
    }

    override suspend fun getMostRecentEpisodes(): List<Episode> {
        return getMostRecentEpisodesUseCase(
            apiKey = config.apiKey!!,
            userId = config.userId!!,
        )
    }

    /**
     * Only apiKey is required here, so userId may be null for this lookup and for getEpisode.
     */
    override suspend fun getEpisodesFromShow(showId: String): List<Episode> {
        return getEpisodesFromShowUseCase(
            apiKey = config.apiKey!!,
            showId = showId,
        )
    }

    override suspend fun getEpisode(episodeId: String): Episode {
        return getEpisodeUseCase(
            apiKey = config.apiKey!!,
            episodeId = episodeId,
        )
    }

    /**
     * Not a suspend function, so it runs on the caller's thread.
     */
    override fun clearCache() {
        clearCacheUrlCase()
    }
}
