package be.misafen.sdk.audioplayer.api

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show
import be.misafen.sdk.audioplayer.api.di.sharedModule
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

interface MisafenAudioAPISDK {

    val config: MisafenAudioAPISDKConfig

    /** Fetches the list of all shows. */
    suspend fun getShows(): List<Show>

    /** Fetches the most recent episodes across all shows. */
    suspend fun getMostRecentEpisodes(): List<Episode>

    /** Fetches all episodes belonging to a specific show. */
    suspend fun getEpisodesFromShow(showId: String): List<Episode>

    /** Fetches a specific episode by its [episodeId]. */
    suspend fun getEpisode(episodeId: String): Episode

    /** Clears the cached API responses. */
    fun clearCache()

    companion object {
        private var sdkInstance: MisafenAudioAPISDK? = null

        // This method takes no lock. A repeated call returns early and its setup block never runs.
        fun initialize(setup: MisafenAudioAPISDKConfig.() -> Unit) {
            if (sdkInstance != null) {
                println("Warning: MisafenAudioPlayerSDK already initialized.")
                return
            }

            // Koin is started before the config is validated. A call whose config then fails still
            // starts Koin and leaves sdkInstance null.
            initKoin()

            val config = MisafenAudioAPISDKConfig().apply(setup)
            sdkInstance = config.build()
        }

        /**
         * Get the instance that you can use to interact with the SDK.
         * @throws IllegalStateException if the SDK was not initialized before.
         */
        val instance: MisafenAudioAPISDK
            get() {
                return sdkInstance ?: throw IllegalStateException("MisafenAudioAPISDK must be initialized.")
            }
    }
}

internal fun initKoin() {
    // startKoin throws if Koin is already running, so stopping first makes repeated calls replace
    // the context.
    stopKoin()
    startKoin {
        modules(
            sharedModule,
        )
    }
}
