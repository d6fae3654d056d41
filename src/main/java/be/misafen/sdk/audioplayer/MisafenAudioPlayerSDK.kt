package be.misafen.sdk.audioplayer

import android.content.Context
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show

interface MisafenAudioPlayerSDK {

    /**
     * Connects to the Media 3 service that will manage the playback.
     * @param context The android context.
     */
    suspend fun connectToMediaService(context: Context)

    /**
     * Disconnects from the Media 3 service.
     */
    fun disconnectFromMediaService()

    /**
     * Plays a new playlist.
     * It replaces the current playlist and immediately plays this new one.
     * Parameter [playlist] is the list of episodes to add to the playlist.
     * Parameter [startingEpisode] is the episode from where to start the playlist.
     */
    fun playPlaylist(playlist: List<Episode>, startingEpisode: Episode)

    /**
     * Stops the player and clears its playlist.
     */
    fun stop()

    /**
     * Check if any playlist was set up.
     */
    fun hasPlaylist(): Boolean

    /** Fetches the list of all shows. */
    suspend fun getShows(): List<Show>

    /** Fetches the most recent episodes across all shows. */
    suspend fun getMostRecentEpisodes(): List<Episode>

    /** Fetches all episodes belonging to a specific show. */
    suspend fun getEpisodesFromShow(showId: String): List<Episode>

    /** Clears the cached API responses. */
    fun clearAPICache()

    companion object {
        private var sdkInstance: MisafenAudioPlayerSDK? = null

        /**
         * Initializes the SDK. Must be called once before using the instance.
         */
        fun initialize(setup: MisafenAudioPlayerSDKConfig.() -> Unit) {
            // Locked so that concurrent calls cannot both find no instance and each build one. The
            // first successful call's config is kept.
            synchronized(this) {
                if (sdkInstance == null) {
                    val config = MisafenAudioPlayerSDKConfig().apply(setup)
                    sdkInstance = config.build()
                } else {
                    // A later call only prints this warning. Its setup block never runs, so any
                    // different userId or apiKey is ignored.
                    println("Warning: MisafenAudioPlayerSDK already initialized.")
                }
            }
        }

        /**
         * Get the instance that you can use to interact with the SDK.
         * @throws IllegalStateException if the SDK was not initialized before.
         */
        val instance: MisafenAudioPlayerSDK
            get() {
                // This stays null if build() threw, because sdkInstance is only assigned after
                // validation passes.
                return sdkInstance ?: throw IllegalStateException("MisafenAudioPlayerSDK must be initialized first in your Application class.")
            }
    }
}
