/*
 * Runs a Media3 library service that owns one ExoPlayer and one MediaLibrarySession, both built in
 * onCreate and released in onDestroy. Browsing goes from the root to two folders, most recent
 * episodes and shows, and from a show down to its episodes. Each list is fetched from the SDK
 * inside a coroutine and handed back as a ListenableFuture. Episode items from browsing are kept
 * in mediaItemCache together with their parent extras. When a controller then plays one,
 * onSetMediaItems uses that cache to expand the single item into the whole folder's playlist.
 */
package be.misafen.sdk.audioplayer.service

import android.content.Intent
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.MediaItemsWithStartPosition
import be.misafen.sdk.audioplayer.R
import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDK
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.data.asMediaItem
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.future

class AudioMediaSessionService : MediaLibraryService() {

    /**
     * SHOW_FOLDER_ID is never returned as a child of the root; it only marks, in an episode's
     * parent extra, that the episode was browsed from inside a show.
     */
    companion object {
        private const val ROOT_FOLDER_ID = "ROOT_FOLDER_ID"
        private const val SHOW_FOLDER_ID = "SHOW_FOLDER_ID"
        private const val SHOWS_FOLDER_ID = "SHOWS_FOLDER_ID"
        private const val MOST_RECENT_EPISODES_FOLDER_ID = "MOST_RECENT_EPISODES_FOLDER_ID"
        /**
         * Keys that onSetMediaItems reads from an item's mediaMetadata.extras to decide which
         * playlist to rebuild.
         */
        private const val EXTRA_PARENT_ID = "PARENT_ID"
        private const val EXTRA_SHOW_ID = "SHOW_ID"
    }

    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaSession: MediaLibrarySession
    lateinit var misafenAudioAPISDK: MisafenAudioAPISDK
    /**
     * The SupervisorJob keeps one failed fetch from cancelling the other coroutines in the scope.
     * Work runs on the main dispatcher, and onDestroy cancels the scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Keyed by mediaId and filled only by getMostRecentEpisodes and getEpisodesFromShow. Browsing
     * the same episode again overwrites its entry, so the parent extra of the last browse is the
     * one that wins.
     */
    val mediaItemCache = mutableMapOf<String, MediaItem>()
    
    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        // Passing true makes the player handle audio focus. Handling noisy audio pauses playback
        // when the output becomes noisy, for example when headphones are unplugged.
        exoPlayer = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        // mediaLibrarySessionCallback is a property initializer, so it is already built when
        // onCreate runs, even though it is declared further down.
        mediaSession = MediaLibrarySession.Builder(this, exoPlayer, mediaLibrarySessionCallback).build()
        // Assigned after the session is built; the callbacks that use it only arrive once
        // controllers connect.
        misafenAudioAPISDK = MisafenAudioAPISDK.instance
    }
    
    override fun onDestroy() {
        // The scope is cancelled first so that pending fetch coroutines stop before the player and
        // session they serve are released.
        serviceScope.cancel()
        misafenAudioAPISDK.clearCache()
        exoPlayer.release()
        mediaSession.release()
        super.onDestroy()
    }
    
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? {
        // The same session is returned to every controller that asks, so none is turned away.
        return mediaSession
    }
    
    /**
     * An inner class so that it can reach getString, packageName, serviceScope and mediaItemCache
     * of the service.
     */
    private inner class MediaLibrarySessionCallback : MediaLibrarySession.Callback {
        @OptIn(UnstableApi::class)
        override fun onGetLibraryRoot(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            params: LibraryParams?
        ): ListenableFuture<LibraryResult<MediaItem>> {
            Log.i("MediaLibrarySession.Callback", "onGetLibraryRoot")
            val item = MediaItem.Builder()
                .setMediaId(ROOT_FOLDER_ID)
                .setMediaMetadata(MediaMetadata.Builder()
                    .setTitle(getString(R.string.podcast_player_title))
                    .setIsPlayable(false)
                    .setIsBrowsable(true)
                    .build())
                .build()
            // The root needs no network call, so its result is returned as an already-completed
            // future.
            return Futures.immediateFuture(
                LibraryResult.ofItem(item, params)
            )
        }

        override fun onGetChildren(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            parentId: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            Log.i("MediaLibrarySession.Callback", "onGetChildren: $parentId")

            if (isInternal(browser)) {
                // Controllers from this app's own package see an empty tree.
                return Futures.immediateFuture(LibraryResult.ofItemList(ImmutableList.of(), params))
            }

            // Any parentId other than the two folder ids is treated as a show id and passed to
            // getEpisodesFromShow.
            return when (parentId) {
                ROOT_FOLDER_ID -> getRootChildren(params)
                SHOWS_FOLDER_ID -> getShows(params)
                MOST_RECENT_EPISODES_FOLDER_ID -> getMostRecentEpisodes(params)
                else -> getEpisodesFromShow(params, parentId)
            }
        }
        
        // Replaces the clicked item with the full playlist of the folder it was browsed from.
        override fun onSetMediaItems(mediaSession: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: MutableList<MediaItem>, startIndex: Int, startPositionMs: Long): ListenableFuture<MediaItemsWithStartPosition> {
            if (isInternal(controller)) {
                return super.onSetMediaItems(mediaSession, controller, mediaItems, startIndex, startPositionMs)
            }
            
            // If no item was sent, the result is an empty playlist with an unset index and an
            // unset position.
            val item = mediaItems.firstOrNull() ?: return Futures.immediateFuture(MediaItemsWithStartPosition(emptyList(), C.INDEX_UNSET, C.TIME_UNSET))
            // The cached copy carries the parent and show extras that the incoming item may lack.
            // Without a cache hit, the item is used as it was sent.
            val mediaWithExtras = mediaItemCache[item.mediaId] ?: item

            val mediaId = mediaWithExtras.mediaId
            val parentId = mediaWithExtras.mediaMetadata.extras?.getString(EXTRA_PARENT_ID)

            Log.i("MediaLibrarySession.Callback", "onSetMediaItems for mediaId='$mediaId' from parentId='$parentId'")
            // Without a parent extra there is no folder to rebuild, so nothing is played.
            if (parentId == null) {
                Log.w("MediaLibrarySession.Callback", "No parentId found for mediaId='$mediaId'")
                return Futures.immediateFuture(MediaItemsWithStartPosition(emptyList(), C.INDEX_UNSET, C.TIME_UNSET))
            }

            return serviceScope.future {
                try {
                    // The first two branches fetch the whole folder again. Any other parent falls
                    // back to a one-episode list.
                    val allEpisodes: List<Episode> = when {
                        parentId == MOST_RECENT_EPISODES_FOLDER_ID -> {
                            Log.d("AudioMediaSessionService", "Loading FULL 'Most Recent' playlist")
                            misafenAudioAPISDK.getMostRecentEpisodes()
                        }

                        parentId == SHOW_FOLDER_ID -> {
                            Log.d("AudioMediaSessionService", "Loading FULL 'Episodes from show' playlist")
                            val showId = mediaWithExtras.mediaMetadata.extras?.getString(EXTRA_SHOW_ID) ?: ""
                            misafenAudioAPISDK.getEpisodesFromShow(showId)
                        }

                        else -> {
                            val episode = misafenAudioAPISDK.getEpisode(mediaId)
                            listOf(episode)
                        }
                    }

                    // The rebuilt items get the same parentId but are not stored in
                    // mediaItemCache.
                    val fullMediaItems = allEpisodes.map { it.asMediaItem(parentId) }
                    // Worked example: a fresh list of 5 episodes where the clicked id is the third
                    // gives index 2. If the id is no longer in the list, indexOfFirst returns -1,
                    // and the line below starts playback at 0. startPositionMs is passed through
                    // unchanged.
                    val startIndex = fullMediaItems.indexOfFirst { it.mediaId == mediaId }
                    Log.d("AudioMediaSessionService", "Full playlist '$parentId' loaded with ${fullMediaItems.size} items. Starting at index $startIndex.")

                    MediaItemsWithStartPosition(fullMediaItems, if (startIndex != -1) startIndex else 0, startPositionMs)
                } catch (e: Exception) {
                    Log.e("AudioMediaSessionService", "Error building full playlist for parent $parentId", e)
                    MediaItemsWithStartPosition(emptyList(), C.INDEX_UNSET, C.TIME_UNSET)
                }
            }
        }

        override fun onGetSearchResult(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            query: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            // Search is not implemented here and falls through to the default callback behaviour.
            return super.onGetSearchResult(session, browser, query, page, pageSize, params)
        }

        /**
         * Builds the root's two children in a fixed order, most recent first and then shows. No
         * fetch is needed.
         */
        private fun getRootChildren(params: LibraryParams?): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            val recentEpisodesItem = getRootChild(
                id = MOST_RECENT_EPISODES_FOLDER_ID,
                titleResId = R.string.podcast_player_most_recent_episodes
            )
            val showsItem = getRootChild(
                id = SHOWS_FOLDER_ID,
                titleResId = R.string.podcast_player_shows
            )
            return Futures.immediateFuture(
                LibraryResult.ofItemList(ImmutableList.of(recentEpisodesItem, showsItem), params)
            )
        }

        @OptIn(UnstableApi::class)
        private fun getRootChild(id: String, titleResId: Int): MediaItem {
            return MediaItem.Builder()
                .setMediaId(id)
                .setMediaMetadata(MediaMetadata.Builder()
                    .setTitle(getString(titleResId))
                    .setIsPlayable(false)
                    .setIsBrowsable(true)
                    .build())
                .build()
        }

        /**
         * Besides returning the list, each episode is cached under its mediaId with
         * MOST_RECENT_EPISODES_FOLDER_ID as its parent. onSetMediaItems depends on this.
         */
        private fun getMostRecentEpisodes(params: LibraryParams?): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            return serviceScope.future {
                try {
                    val episodes = misafenAudioAPISDK.getMostRecentEpisodes()
                        .map { episode ->
                            val mediaItem = episode.asMediaItem(parentId = MOST_RECENT_EPISODES_FOLDER_ID)
                            mediaItemCache[mediaItem.mediaId] = mediaItem
                            mediaItem
                        }
                    LibraryResult.ofItemList(episodes, params)
                } catch (e: Exception) {
                    Log.e("AudioMediaSessionService", "Error fetching recent episodes", e)
                    LibraryResult.ofItemList(ImmutableList.of(), params)
                }
            }
        }

        /**
         * Show items are not cached. If one of them reaches onSetMediaItems, the incoming item
         * itself is used.
         */
        private fun getShows(params: LibraryParams?): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            return serviceScope.future {
                try {
                    val mediaItems = misafenAudioAPISDK.getShows()
                        .map { show -> show.asMediaItem() }
                    LibraryResult.ofItemList(mediaItems, params)
                } catch (e: Exception) {
                    Log.e("AudioMediaSessionService", "Error fetching recent episodes", e)
                    LibraryResult.ofItemList(ImmutableList.of(), params)
                }
            }
        }

        /**
         * Episodes are tagged with SHOW_FOLDER_ID and this showId, so that onSetMediaItems can
         * fetch the same show again. A fetch error yields an empty list.
         */
        private fun getEpisodesFromShow(params: LibraryParams?, showId: String): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            return serviceScope.future {
                try {
                    val episodes = misafenAudioAPISDK.getEpisodesFromShow(showId)
                        .map { episode ->
                            val mediaItem = episode.asMediaItem(parentId = SHOW_FOLDER_ID, showId = showId)
                            mediaItemCache[mediaItem.mediaId] = mediaItem
                            mediaItem
                        }
                    LibraryResult.ofItemList(episodes, params)
                } catch (e: Exception) {
                    Log.e("AudioMediaSessionService", "Error fetching episodes for show", e)
                    LibraryResult.ofItemList(ImmutableList.of(), params)
                }
            }
        }

        // Controllers from this app itself get the default handling.
        private fun isInternal(controller: MediaSession.ControllerInfo): Boolean =
            controller.packageName == packageName
    }

    /**
     * Created when the service object is constructed, which is before onCreate passes it to the
     * session builder.
     */
    private val mediaLibrarySessionCallback = MediaLibrarySessionCallback()

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Playback is stopped and the queue cleared only when the player is set to play; the
        // service stops itself in either case.
        if (exoPlayer.playWhenReady) {
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
        }
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }
}
