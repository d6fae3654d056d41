/*
 * Checks that the main screen and an article screen send page views to Piano, Gemius and Cxense,
 * read from the event lists the SDKs record. The stubs give La Une one article whose url points at
 * the stub server, so the article's location can be matched exactly. The lists are cleared before
 * the screens open because they outlive a test.
 */
package be.elletec.app.logic.analytic

import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.RTLApplication
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import com.gemius.sdk.audience.AudienceEvent
import io.piano.android.analytics.PianoAnalytics
import io.piano.android.cxense.CxenseSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackerTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    /**
     * Recomputed on each read, so it always shows the SDK instance's current list.
     */
    private val cxense get() = CxenseSdk.getInstance().sentEvents

    /** The properties of the page views Piano received with this title. */
    private fun pianoPageView(title: String) = PianoAnalytics.sentEvents
        .map { event -> event.name to event.properties.associate { it.name.key to it.value } }
        .single { (name, properties) -> name == "page.display" && properties["title"] == title }.second

    @Test
    fun theSectionAndArticleScreensSendTheirPageViewsToTheAnalytics() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putArticle("1", "Le pont rouvre", listOf("une"), mapOf("url" to "${server.url()}/1/article/le-pont-rouvre"))
    }.use { stubs ->
        PianoAnalytics.sentEvents.clear()
        cxense.clear()
        AudienceEvent.sentHits.clear()
        // Marks the start-of-app notifications prompt as already shown, as AppRun.startSignedIn
        // does, so the main screen stays on La Une.
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)

        waitForTexts(launch(MainActivity::class.java), "Le pont rouvre")
        // The Gemius hit is awaited before the assertions. pianoPageView uses single, so it fails
        // on none or on several page views titled La Une.
        waitUntil { AudienceEvent.sentHits.isNotEmpty() }
        assertEquals("section_view", pianoPageView("La Une")["pagetype"])
        assertEquals("La Une", AudienceEvent.sentHits.single()["title"])
        // La une's page gives no link: Cxense gets no page view without a location.
        assertTrue(cxense.isEmpty())

        val url = "${stubs.server.url()}/1/article/le-pont-rouvre"
        launch(ArticleDetailActivity::class.java, ArticleDetailActivity.newIntent(app, ArticleContext.SINGLE_ARTICLE, articleId = "1"))
        // Two Gemius hits means La Une's and the article's. Cxense's only event is the article's,
        // since La Une sent none.
        waitUntil { cxense.isNotEmpty() && AudienceEvent.sentHits.size == 2 }
        with(pianoPageView("Le pont rouvre")) {
            assertEquals("article_view", this["pagetype"])
            assertEquals("1", this["content_id"])
        }
        // Gemius gets only the url's path, while Cxense gets the full url as its location.
        assertEquals("/1/article/le-pont-rouvre", AudienceEvent.sentHits.last()["page"])
        with(cxense.single()) {
            assertEquals(url, location)
            assertEquals("article_view", contentId)
        }
    }
}
