/*
 * Exercises AudioMediaSessionService's media library callback as a car controller would: browsing
 * from the root to episodes, and choosing an episode to play. The stubs from AppRun are seeded
 * with the test shows for the podcast user id in the app's resources. Then the service is created
 * and its session fetched for the car controller. The callback is read from the private
 * mediaLibrarySessionCallback field by reflection and called directly, and its futures are awaited
 * by idling the main looper. Browsing a folder first is what lets onSetMediaItems queue that
 * folder later.
 */
package be.misafen.sdk.audioplayer.service

import android.os.Bundle
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession.ControllerInfo
import be.elletec.app.AppRun
import be.elletec.app.R
import be.misafen.sdk.audioplayer.putTestShows
import com.google.common.util.concurrent.ListenableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudioMediaSessionServiceTest {
    /**
     * Created with the test instance; closed in stop after the service is destroyed.
     */
    private val stubs = AppRun.stubs()

    private val controller = Robolectric.buildService(AudioMediaSessionService::class.java)
    private lateinit var service: AudioMediaSessionService
    private lateinit var callback: MediaLibrarySession.Callback
    private lateinit var session: MediaLibrarySession
    /**
     * A controller from a package other than the app's; every call uses it unless another browser
     * is given.
     */
    private val car = ControllerInfo.createTestOnlyControllerInfo("com.example.car", 0, 1, 0, 0, false, Bundle())

    @Before
    fun start() {
        // The app's start-up has set the API up with its own settings, which lead to the stubs.
        stubs.audio.putTestShows(RuntimeEnvironment.getApplication().getString(R.string.conf_podcast_user_id))
        service = controller.create().get()
        // The session for the car controller, which each callback takes as its first argument.
        session = service.onGetSession(car)!!
        // Reflection reaches the private field, so renaming the field breaks these tests at
        // set-up.
        callback = AudioMediaSessionService::class.java.getDeclaredField("mediaLibrarySessionCallback")
            .apply { isAccessible = true }.get(service) as MediaLibrarySession.Callback
    }

    @After
    fun stop() {
        controller.destroy()
        stubs.close()
    }

    /**
     * Up to 500 rounds, each idling the main looper and then sleeping 10 ms, about 5 s in all; get
     * with a zero timeout then throws a TimeoutException if the future is still not done.
     */
    private fun <T> ListenableFuture<T>.await(): T {
        repeat(500) { if (!isDone) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) } }
        return get(0, TimeUnit.SECONDS)
    }

    /**
     * Asks for page 0 with up to 100 children and keeps only the media ids.
     */
    private fun children(parentId: String, browser: ControllerInfo = car) =
        callback.onGetChildren(session, browser, parentId, 0, 100, null).await().value!!.map { it.mediaId }

    @Test
    fun browseTreeLeadsFromTheRootToEpisodes() {
        assertEquals("ROOT_FOLDER_ID", callback.onGetLibraryRoot(session, car, null).await().value!!.mediaId)
        // The root holds two folders; the recent folder lists episodes newest first, and the shows
        // folder only the public s1.
        assertEquals(listOf("MOST_RECENT_EPISODES_FOLDER_ID", "SHOWS_FOLDER_ID"), children("ROOT_FOLDER_ID"))
        assertEquals(listOf("e1", "e4", "e5", "e6", "e7"), children("MOST_RECENT_EPISODES_FOLDER_ID"))
        assertEquals(listOf("s1"), children("SHOWS_FOLDER_ID"))
        assertEquals(listOf("e5", "e6", "e7"), children("s1"))
        // The app's own controllers get an empty tree.
        val own = ControllerInfo.createTestOnlyControllerInfo(service.packageName, 0, 1, 0, 0, false, Bundle())
        assertEquals(emptyList<String>(), children("ROOT_FOLDER_ID", own))
    }

    @Test
    fun choosingAnEpisodeQueuesItsWholeFolder() {
        // Browsing s1 first records e5 to e7 as the folder of its episodes; without it, e6 would
        // have no folder, like "x" below.
        children("s1")
        val chosen = MediaItem.Builder().setMediaId("e6").build()
        // The single chosen item is passed with start index 0 and position 500 ms.
        val playlist = callback.onSetMediaItems(session, car, mutableListOf(chosen), 0, 500).await()
        assertEquals(listOf("e5", "e6", "e7"), playlist.mediaItems.map { it.mediaId })
        // startIndex moves from 0 to 1, e6's place in the folder, while the position stays 500.
        assertEquals(1, playlist.startIndex)
        assertEquals(500, playlist.startPositionMs)
        // An episode never browsed has no folder: nothing is queued.
        assertEquals(0, callback.onSetMediaItems(session, car, mutableListOf(MediaItem.Builder().setMediaId("x").build()), 0, 0).await().mediaItems.size)
    }
}
