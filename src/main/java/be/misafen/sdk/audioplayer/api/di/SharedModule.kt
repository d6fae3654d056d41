/*
 * Builds a Koin module for the audio API SDK in which the config, HTTP client and both
 * repositories are singles built once from the SDK's config. Use cases are factories, built anew
 * on each request around those shared repositories.
 */
package be.misafen.sdk.audioplayer.api.di

import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDK
import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDKConfig
import be.misafen.sdk.audioplayer.api.net.createHttpClient
import be.misafen.sdk.audioplayer.api.repository.EpisodeRepository
import be.misafen.sdk.audioplayer.api.repository.ShowRepository
import be.misafen.sdk.audioplayer.api.usecase.ClearCacheUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodeUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodesFromShowUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetMostRecentEpisodesUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetShowsUseCase
import io.ktor.client.HttpClient
import org.koin.dsl.module

val sharedModule = module {
    // Singles are built lazily on first lookup, so the SDK singleton must hold its config before
    // anything here is first resolved.
    single { MisafenAudioAPISDK.instance.config }
    single { createHttpClient(get<MisafenAudioAPISDKConfig>()) }
    // Both repositories share the one HTTP client and take their base URL from the same config.
    single { ShowRepository(httpClient = get<HttpClient>(), baseUrl = get<MisafenAudioAPISDKConfig>().baseUrl) }
    single { EpisodeRepository(httpClient = get<HttpClient>(), baseUrl = get<MisafenAudioAPISDKConfig>().baseUrl) }
    factory { GetShowsUseCase(showRepository = get<ShowRepository>()) }
    factory { GetMostRecentEpisodesUseCase(episodeRepository = get<EpisodeRepository>()) }
    factory { GetEpisodesFromShowUseCase(episodeRepository = get<EpisodeRepository>()) }
    factory { GetEpisodeUseCase(episodeRepository = get<EpisodeRepository>()) }
    // Because the repositories are singles, this gets the same instances the other use cases read
    // from.
    factory {
        ClearCacheUseCase(
            episodeRepository = get<EpisodeRepository>(),
            showRepository = get<ShowRepository>()
        )
    }
}
