/*
 * Checks the videos tab on a phone-sized screen. The section's first video shows with a playlist
 * widget after it. Opening a video shows its detail with the embedded player page and a "Plus de
 * vidéos" list from its section, and the test moves on from one video to the next. A second test
 * checks the text shown for an empty section. The LoadingWebView shadow makes WebView loads report
 * success and full progress, so screens waiting on the page can go on. The video extension builds
 * each stubbed article with fields that point back to the stub server.
 */
package be.elletec.app.ui.section.videos

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import be.elletec.app.AppRun.Stubs
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
// A phone's screen, where the tab shows its first article and the playlist under it.
@Config(qualifiers = "w360dp-h800dp", shadows = [VideosFragmentTest.LoadingWebView::class])
class VideosFragmentTest {

    /** A web view whose pages load at once, as the browser engine Robolectric lacks would report them. */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        init {
            // Runs the success callbacks as soon as the shadow is made, so every page load is
            // reported as finished.
            performSuccessfulPageLoadClientCallbacks()
        }

        @Implementation
        protected fun getProgress() = if (lastLoadedUrl != null || lastLoadDataWithBaseURL != null) 100 else 0
    }

    /** A video article of a section, with its player page on the video platform. */
    private fun Stubs.video(id: String, title: String, section: String) = editorial.putArticle(
        id, title, listOf(section), mapOf(
            "type" to "package_video", "url" to "${server.url()}/videos/$id", "chapo" to "Chapo $id", "pub_date" to 1741161600.0,
            "main_destination" to section, "main_section" to "cible_principale",
            "videos" to listOf(mapOf("id" to "m$id", "playerLink" to "${server.url()}/embed/$id")),
        ),
    )

    @Test
    fun aVideoOfTheTabsPlaylistPlaysWithMoreVideosOfItsSection() = stubs {
        editorial.putSection("apps_videos", "v1", "Vidéos", options = mapOf("type" to "VIDEOS"))
        video("101", "Le zapping de la semaine", "v1")
        // A playlist widget of the widgets region, after the section's first article.
        editorial.putSection("playlists", "w1", "Sport en vidéo")
        // The widget shares the id w1 with the playlist section, whose articles 201 and 202 it
        // lists.
        editorial.putWidget("apps_widgets", "w1", "Sport en vidéo", options = mapOf("type" to "PLAYLIST_VIDEOS", "positionIndex" to 1))
        video("201", "Le résumé du match", "w1")
        video("202", "Les buts de la soirée", "w1")
    }.use { stubs ->
        val main = startSignedIn(stubs)
        clickText(main, "Vidéos")
        waitForTexts(main, "Le zapping de la semaine", "Sport en vidéo", "Le résumé du match")

        clickText(main, "Le résumé du match")
        val detail = follow(waitForStarted())
        assertEquals(VideoDetailActivity::class.java, detail.javaClass)
        waitForTexts(detail, "Le résumé du match", "Chapo 201", "Plus de vidéos", "Les buts de la soirée")
        // The web view loads the video's playerLink, not its article url.
        assertEquals("${stubs.server.url()}/embed/201", shadowOf(detail.findViewById<WebView>(R.id.webviewVideo)).lastLoadedUrl)
        // "More videos": four of the video's section besides this one (five asked, this one left out).
        assertEquals("5", stubs.server.requests().last { it.path == "/api/section/apps/w1/cible_principale.json" }.query["count"])
        // The current video appears only once, so "Plus de vidéos" does not repeat it.
        assertEquals(1, texts(detail).count { it == "Le résumé du match" })

        clickText(detail, "Les buts de la soirée")
        // Each video opens a new detail activity, followed through the intent it started.
        val next = follow(waitForStarted())
        waitForTexts(next, "Les buts de la soirée", "Chapo 202")
        assertEquals("${stubs.server.url()}/embed/202", shadowOf(next.findViewById<WebView>(R.id.webviewVideo)).lastLoadedUrl)
    }

    @Test
    fun aVideosSectionWithoutVideosSaysSo() = stubs {
        editorial.putSection("apps_videos", "v1", "Vidéos", options = mapOf("type" to "VIDEOS"))
    }.use { stubs ->
        val main = startSignedIn(stubs) as FragmentActivity
        clickText(main, "Vidéos")
        // Waits for the section request so that the empty text is checked after the reply has
        // arrived.
        waitUntil { stubs.server.requests().any { it.path == "/api/section/apps/v1/cible_principale.json" } }
        waitForTexts(main, "Aucun contenu pour le moment")
        // single fails if the nav host holds any fragment besides the videos one.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.fragments.single() is VideosFragment)
    }
}
