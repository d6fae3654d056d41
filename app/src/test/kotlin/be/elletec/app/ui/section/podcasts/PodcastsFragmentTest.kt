/*
 * Plays podcast episodes through the podcasts tab, with stub routes serving the shows, the
 * episodes and the audio files. The test checks the mini player, the media session's playlist and
 * the requests the app made. A second test shows the error text when the service cannot be
 * reached. The test binds the media session service through bindable and reads its single
 * session's player directly, so assertions can see what actually plays beyond the UI. The After
 * step destroys that service after each test.
 */
package be.elletec.app.ui.section.podcasts

import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import be.elletec.app.AppRun
import be.elletec.app.AppRun.bindable
import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.descriptions
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.stubs.StubServer
import be.misafen.sdk.audioplayer.service.AudioMediaSessionService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PodcastsFragmentTest {

    /**
     * Binds to the audio SDK's media session service through the standard session interface
     * action, so the test holds the running service.
     */
    private val service = bindable(AudioMediaSessionService::class.java, MediaSessionService.SERVICE_INTERFACE)

    /**
     * single fails unless the service holds exactly one session, and the value is read again on
     * each access.
     */
    private val player get() = service.get().sessions.single().player

    /** A second of silence as a WAV file (mono, 16 bits, 11025 Hz): every byte is below 0x80, so it travels as text. */
    private val silence = run {
        // Writes value as the given number of characters, lowest byte first: le(16, 2) gives the
        // characters 16 then 0, the little-endian layout that WAV headers use.
        fun le(value: Int, bytes: Int) = (0 until bytes).map { (value shr (8 * it) and 0xFF).toChar() }.joinToString("")
        // 11025 samples of 2 bytes each make 22050 bytes, one second of sound. The RIFF size
        // field, 36 + size, counts the 36 header bytes that follow it plus the data.
        val size = 22050
        "RIFF" + le(36 + size, 4) + "WAVEfmt " + le(16, 4) + le(1, 2) + le(1, 2) + le(11025, 4) + le(22050, 4) + le(2, 2) +
            le(16, 2) + "data" + le(size, 4) + "\u0000".repeat(size)
    }

    // The service's end also clears the API's responses, which the SDK keeps for a minute.
    @After
    fun stop() {
        service.destroy()
    }

    @Test
    fun episodesOfTheLatestAndOfAShowPlayInTheMiniPlayerUntilClosed() = stubs {
        // "0" is the app's account on the podcast hosting (conf_podcast_user_id).
        audio.putShow("0", "s1", "Matin Première", "http://localhost/s1.jpg")
        audio.putShow("0", "s2", "Le Journal", "http://localhost/s2.jpg")
        // Durations are in milliseconds: 1_800_000 shows as "30 min" and 600_000 as "10 min", with
        // dates shown as dd/MM/yyyy in the list.
        audio.putEpisode("s1", "e1", "Le débat du lundi", 1_800_000, "http://localhost/e1.jpg", "${server.url()}/audio/e1.wav", "2025-03-03 07:00:00")
        audio.putEpisode("s2", "e2", "Journal de 7 heures", 600_000, "http://localhost/e2.jpg", "${server.url()}/audio/e2.wav", "2025-03-04 07:00:00")
        audio.putEpisode("s2", "e3", "Journal de 8 heures", 600_000, "http://localhost/e3.jpg", "${server.url()}/audio/e3.wav", "2025-03-05 07:00:00")
        // The episodes' audio files, on the hosting's file server.
        server.route("GET", "/audio/.*") { StubServer.Response(200, "audio/wav", silence) }
    }.use { stubs ->
        val main = startSignedIn(stubs)
        clickText(main, "Podcasts")
        // Each episode shows a duration and date line, and "10 min - 05/03/2025" belongs to e3.
        waitForTexts(main, "Journal de 8 heures", "10 min - 05/03/2025", "Journal de 7 heures", "Le débat du lundi", "30 min - 03/03/2025")

        clickText(main, "Toutes les émissions")
        waitUntil { descriptions(main).containsAll(listOf("Matin Première", "Le Journal")) }
        clickDescription(main, "Le Journal")
        // Both conditions are needed: e1 belongs to the other show, so its absence and e2's
        // presence show that the list now holds only Le Journal.
        waitUntil { "Le débat du lundi" !in texts(main) && "Journal de 7 heures" in texts(main) }

        // The show's episodes become the session's playlist, from the one tapped.
        clickText(main, "Journal de 8 heures")
        // Robolectric's audio output takes the file at once: the mini player shows it played to its end.
        waitUntil { texts(main).count { it == "00:01" } == 2 }
        // The title and the date each appear twice, once in the list row and once in the mini
        // player.
        assertEquals(2, texts(main).count { it == "Journal de 8 heures" })
        assertEquals(2, texts(main).count { it == "10 min - 05/03/2025" })
        assertTrue("Lecture" in descriptions(main))
        // The playlist holds the tapped episode's show, e2 then e3, with e3 as the current item.
        assertEquals(listOf("e2", "e3"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        assertEquals("e3", player.currentMediaItem!!.mediaId)
        // Checks the order of the podcast and audio requests: latest episodes, shows, the show's
        // episodes, then e3's file only, with none for e2.
        assertEquals(listOf("/podcasts/v2/users/0/episodes", "/podcasts/v2/users/0/shows", "/podcasts/v2/shows/s2/episodes", "/audio/e3.wav"),
            stubs.server.requests().map { it.path }.filter { it.startsWith("/podcasts") || it.startsWith("/audio") })

        clickDescription(main, "Fermer")
        // Closing the mini player empties the playlist, and the player falls back to idle.
        waitUntil { "00:01" !in texts(main) && player.mediaItemCount == 0 }
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun anUnreachablePodcastServiceShowsTheErrorUnderTheTabs() = stubs().use { stubs ->
        val main = startSignedIn(stubs)
        // Closing the stubs after sign-in shuts the server, so the tab's podcast requests fail.
        stubs.close()
        clickText(main, "Podcasts")
        // The tab titles still show, with the error text under them.
        waitForTexts(main, "Derniers épisodes", "Toutes les émissions", "Les podcasts ne peuvent pas être chargés.")
    }
}
