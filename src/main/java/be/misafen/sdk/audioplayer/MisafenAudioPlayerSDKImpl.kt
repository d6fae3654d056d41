/*
 * Implements the player SDK by handing catalogue calls to the API SDK singleton, which it
 * initializes from its own config. Playback runs through a Media3 MediaController bound to
 * AudioMediaSessionService. Playback calls act only after connectToMediaService has returned:
 * until then mediaController is null, so playPlaylist and stop do nothing.
 * disconnectFromMediaService cancels any pending build and releases the controller, so a later
 * connect starts fresh.
 */
package be.misafen.sdk.audioplayer

import android.content.ComponentName
import android.content.Context
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDK
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show
import be.misafen.sdk.audioplayer.data.asMediaItem
import be.misafen.sdk.audioplayer.service.AudioMediaSessionService
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

class MisafenAudioPlayerSDKImpl(private val config: MisafenAudioPlayerSDKConfig) : MisafenAudioPlayerSDK {
    private var controllerFuture: ListenableFuture<MediaController>? = null
    private var mediaController: MediaController? = null
    private val api: MisafenAudioAPISDK

    init {
        MisafenAudioAPISDK.initialize {
            // The non-null assertions hold because build() rejects a null or blank userId and
            // apiKey before this constructor runs.
            userId = config.userId!!
            apiKey = config.apiKey!!
            userAgent = config.userAgent
            baseUrl = config.baseUrl
        }
        api = MisafenAudioAPISDK.instance
    }

    override suspend fun connectToMediaService(context: Context) {
        val sessionToken = SessionToken(context, ComponentName(context, AudioMediaSessionService::class.java))
        controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        // Suspends until the controller has connected. A failed or cancelled build surfaces as an
        // exception from await.
        mediaController = controllerFuture?.await()
    }

    override fun disconnectFromMediaService() {
        controllerFuture?.cancel(true)
        controllerFuture = null
        mediaController?.release()
        mediaController = null
    }

    override fun playPlaylist(playlist: List<Episode>, startingEpisode: Episode) {
        val mediaItems = playlist.map { it.asMediaItem() }
        // The index is found by equality, so the starting episode must equal an item of the list.
        val playlistIndex = playlist.indexOf(startingEpisode)

        mediaController?.let { mediaItemList ->
            mediaItemList.setMediaItems(mediaItems)
            // Seeking before prepare makes playback begin at the chosen item's default position
            // instead of at the first item.
            mediaItemList.seekToDefaultPosition(playlistIndex)
            mediaItemList.prepare()
            mediaItemList.playWhenReady = true
        }
    }

    override fun stop() {
        mediaController?.apply {
            stop()
            clearMediaItems()
        }
    }

    override fun hasPlaylist(): Boolean {
        mediaController?.let {
            // Gives false only when a connected controller holds no items.
            if (it.mediaItemCount == 0) {
                return false
            }
        }
        return true
    }

    override suspend fun getShows(): List<Show> = api.getShows()

    override suspend fun getMostRecentEpisodes(): List<Episode> = api.getMostRecentEpisodes()

    override suspend fun getEpisodesFromShow(showId: String): List<Episode> = api.getEpisodesFromShow(showId)

    override fun clearAPICache() = api.clearCache()
}
