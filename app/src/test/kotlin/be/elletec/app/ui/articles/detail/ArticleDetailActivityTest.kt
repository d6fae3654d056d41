/*
 * Checks the article page opened from the main screen's feed. It covers the body loaded in a
 * WebView with the article URL as base, the share text, the pager over the section's articles, and
 * the photos. It also covers links in the body, the breadcrumb and tags, the news of the section,
 * and the most read widget. Every test builds the same data through the feed extension and opens
 * article 102 through openSecondArticle, so a change to either affects all four tests. The h1600dp
 * qualifier gives every test a screen 1600dp tall. Remote config set by a test is reset after it.
 */
package be.elletec.app.ui.articles.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.view.descendants
import androidx.viewpager2.widget.ViewPager2
import be.elletec.app.AppRun
import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.remoteConfig
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.photos.activity.PhotoFullScreenActivity
import be.elletec.app.ui.section.activity.SectionActivity
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.entity.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ArticleDetailActivityTest {
    /**
     * Looked up on each access, so it is the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    /** Remote config outlives the test's application: the tests after start from the app's defaults. */
    @After
    fun defaults() = remoteConfig()

    /** La Une with two articles, the second of section Belgique with a tag and two photos; the most read widget. */
    private fun AppRun.Stubs.feed() {
        // La Une is the UNE main section; Belgique is id 2 and Les plus lus feeds the MOST_READ
        // widget below.
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("other", "2", "Belgique")
        editorial.putSection("other", "mr", "Les plus lus")
        editorial.putArticle("101", "Premier titre", listOf("1"))
        // Only article 102 has a body, URL, breadcrumb, tag and images, and its URL is on the stub
        // server, so the share text and base URL start with server.url(); the first image carries
        // the credit Photo Lea, the second none.
        editorial.putArticle("102", "Second titre", listOf("1"), mapOf(
            "body" to "<p>Corps deux</p>", "url" to "${server.url()}/art/102",
            "breadcrumb_details" to listOf(mapOf("id" to "2", "name" to "Belgique")),
            "tags" to listOf(mapOf("id" to "t1", "name" to "Climat")),
            "images" to listOf(mapOf("url" to "${server.url()}/a.jpg", "credit" to "Photo Lea"), mapOf("url" to "${server.url()}/b.jpg")),
        ))
        editorial.putArticle("201", "Titre Belgique", listOf("2"))
        editorial.putArticle("301", "Le plus lu", listOf("mr"))
        editorial.putWidget("apps_widgets", "mr", "Les plus lus", options = mapOf("type" to "MOST_READ"))
    }

    /** From the main screen's feed, the tapped article's page. */
    private fun openSecondArticle(): ArticleDetailActivity {
        // Set before MainActivity is launched directly; it is the flag the notifications screen
        // sets when confirmed.
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        val main = launch(MainActivity::class.java)
        waitForTexts(main, "Second titre")
        clickText(main, "Second titre")
        // The cast fails the test if the tap starts anything but ArticleDetailActivity.
        return follow(waitForStarted()) as ArticleDetailActivity
    }

    /**
     * Returns null for a null intent or one without an EXTRA_SECTION parcelable; the tests compare
     * only the section's url.
     */
    private fun sectionOf(intent: Intent?): Section? = intent?.getParcelableExtra("EXTRA_SECTION")

    @Test
    fun aFeedArticleOpensAtItsPlaceInItsSectionWithItsBodyPhotosAndShareLink() = stubs { feed() }.use { stubs ->
        val detail = openSecondArticle()
        waitForTexts(detail, "Second titre")
        // The shadow records the last loadDataWithBaseURL call, so baseUrl and data are what the
        // WebView was given, not what it rendered.
        val body = shadowOf(detail.requireViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertEquals("${stubs.server.url()}/art/102", body.baseUrl)
        // The article's markup is matched inside a body element of a full page; the whole data is
        // the failure message.
        assertTrue(body.data, body.data.contains("<body><p>Corps deux</p></body>"))

        detail.requireViewById<View>(R.id.shareFloatingButton).performClick()
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; its text
        // is the title, a newline, then the URL with utm_source and utm_medium appended.
        val shared = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Second titre\n${stubs.server.url()}/art/102?utm_source=RTL_INFO&utm_medium=share_button",
            shared.getStringExtra(Intent.EXTRA_TEXT))

        // The pager holds the section's page: the article before is a swipe away.
        val pager = detail.requireViewById<ViewPager2>(R.id.viewPager)
        // Article 101 is page 0 and the opened 102 page 1, their order in La Une; moving back to 1
        // brings 102's photos into view.
        pager.currentItem = 0
        waitForTexts(detail, "Premier titre")
        pager.currentItem = 1
        waitForTexts(detail, "Photo Lea")

        (detail.window.decorView as ViewGroup).descendants.first { it is ImageView && it.id == R.id.ivArticleImage && it.isShown }.performClick()
        val photos = follow(waitForStarted())
        // The full-screen photo screen repeats the first photo's credit.
        assertEquals(PhotoFullScreenActivity::class.java, photos.javaClass)
        waitForTexts(photos, "Photo Lea")
    }

    @Test
    fun aLinkOfTheBodyToAnotherArticleOfTheSiteOpensItFromTheEditorialApi() = stubs {
        feed()
        // Article 103 is in no section, so showing it depends on the link being resolved through
        // the article API.
        editorial.putArticle("103", "Article lié")
    }.use { stubs ->
        val detail = openSecondArticle()
        waitForTexts(detail, "Second titre")
        // The body's page script hands the tapped link to the body's bridge.
        val bridge = shadowOf(detail.requireViewById<WebView>(R.id.webView)).getJavascriptInterface("ArticleBody")
        // onLinkClicked is called by reflection, as the page script would call it; isAccessible
        // lets the call go through even if the bridge class is not public. The link's path starts
        // with id 103.
        bridge.javaClass.getMethod("onLinkClicked", String::class.java).apply { isAccessible = true }
            .invoke(bridge, "${stubs.server.url()}/103/article/lie")
        waitForTexts(detail, "Article lié")
        assertTrue(stubs.server.requests().any { it.path == "/api/article/103.json" })
    }

    @Test
    fun anArticleOfTheNewsOfItsSectionOpensOnItselfAmongItsSection() = stubs {
        feed()
        // A second article of Belgique, so it shows among the news of 102's section.
        editorial.putArticle("202", "Autre Belgique", listOf("2"))
    }.use {
        val detail = openSecondArticle()
        waitForTexts(detail, "Autre Belgique")
        clickText(detail, "Autre Belgique")
        // The tapped news item opens a new article screen over the two Belgique articles, at index
        // 1 on the tapped one.
        val section = follow(waitForStarted()) as ArticleDetailActivity
        val pager = section.requireViewById<ViewPager2>(R.id.viewPager)
        // The count is waited for before the current item is read.
        waitUntil { pager.adapter?.itemCount == 2 }
        assertEquals(1, pager.currentItem)
        waitForTexts(section, "Autre Belgique")
    }

    @Test
    fun theArticleLeadsToItsSectionAndTagsAndShowsTheNewsOfItsSectionAndTheMostRead() = stubs { feed() }.use { stubs ->
        remoteConfig("show_save_article_button" to true)
        val detail = openSecondArticle()
        // The breadcrumb shows ACCUEIL and the section upper-cased, then the section's news and
        // the most read widget's article.
        waitForTexts(detail, "ACCUEIL", "BELGIQUE", "À la une", "Titre Belgique", "Le plus lu")

        clickText(detail, "BELGIQUE")
        // EXTRA_SECTION points at the apps JSON of section 2 on the stub server.
        assertEquals("${stubs.server.url()}/api/section/apps/2/cible_principale.json", sectionOf(nextStarted())?.url)

        // Its tags show once the body's page has loaded.
        val webView = detail.requireViewById<WebView>(R.id.webView)
        // Robolectric's WebView does not load pages, so the client's onPageFinished is called
        // directly with the article URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, "${stubs.server.url()}/art/102")
        waitForTexts(detail, "Climat")
        clickText(detail, "Climat")
        val tag = nextStarted()!!
        assertEquals(SectionActivity::class.java.name, tag.component!!.className)
        // A tag opens a SectionActivity whose section URL is the taxonomy JSON of tag t1.
        assertEquals("${stubs.server.url()}/api/taxonomy/t1.json", sectionOf(tag)?.url)

        // The bookmark of an article in the news saves it.
        clickDescription(detail, "bookmark button")
        val saved = app.di.direct.instance<ArticlesStorageManager>()
        waitUntil { saved.loadAll().map { it.id } == listOf("201") }
    }
}
