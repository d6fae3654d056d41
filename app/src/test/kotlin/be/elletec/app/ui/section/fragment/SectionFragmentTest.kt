/*
 * Drives the section screens against a stubbed La Une. It covers the main pager of default
 * sections, article cells and widgets placed by positionIndex, and the sticky live player. It also
 * covers panels opening in their own paging screen with pull-to-refresh, tag screens fed by the
 * taxonomy API, and widgets with odd or missing options. Each test starts signed in through
 * startSignedIn. feed finds the RecyclerView of whichever SectionFragment is resumed, so scrollTo
 * and the scrolls act on the visible page. pullToRefresh replays a drag on a SwipeRefreshLayout
 * and ends its spinner's animation by hand.
 */
package be.elletec.app.ui.section.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import be.elletec.app.AppRun
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.runFor
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.misafen.library.editorial.EditorialManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SectionFragmentTest {

    /** La Une and Sport in the menu; La Une's widgets: a live video, the Politique panel, a video playlist. */
    private fun AppRun.Stubs.laUne() {
        // A page size of 3 splits Politique's five articles into pages 0 and 1, which the panel
        // test expects.
        editorial.pageSize = 3
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("main", "sport", "Sport")
        // These three sections are reached only through widgets; the main pager holds just La Une
        // and Sport.
        for ((id, name) in listOf("politique" to "Politique", "vids" to "Nos vidéos", "direct" to "Direct TV")) editorial.putSection("pages", id, name)
        // Every La Une article carries tag 77, Climat, the term the tag test lists.
        for (i in 1..4) editorial.putArticle("10$i", "Titre $i", listOf("une"), mapOf("tags" to listOf(mapOf("id" to "77", "name" to "Climat", "url" to "/tag/77"))))
        for (i in 1..5) editorial.putArticle("30$i", "Politique $i", listOf("politique"))
        editorial.putArticle("501", "Reportage filmé", listOf("vids"), mapOf("video_src" to "${server.url()}/player/501"))
        editorial.putArticle("601", "Le direct", listOf("direct"), mapOf("video_src" to "${server.url()}/player/live"))
        // positionIndex places each widget among the cells: the live video at 0, the panel at 3,
        // the playlist at 5; the live widget's URL is the direct section, whose one article holds
        // the live player source.
        editorial.putWidget("apps_widgets", "88", "Direct TV", url = editorial.sectionUrl("direct"), options = mapOf("type" to "VIDEO_LIVE", "positionIndex" to 0))
        editorial.putWidget("apps_widgets", "politique", "Politique", options = mapOf("type" to "PANEL", "positionIndex" to 3))
        editorial.putWidget("apps_widgets", "vids", "Nos vidéos", options = mapOf("type" to "PLAYLIST_VIDEOS", "positionIndex" to 5))
    }

    /** The list of the section on screen. */
    private fun feed(activity: FragmentActivity) = activity.supportFragmentManager.fragments.filterIsInstance<SectionFragment>()
        .first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.recyclerViewSection)!!

    /** Scrolls the list down, as a user would, until the text shows. */
    private fun scrollTo(activity: FragmentActivity, text: String) =
        waitUntil { feed(activity).scrollBy(0, 200); texts(activity).any { text in it } }

    @Test
    fun laUneComposesItsSectionDetailsIntoCellsAndWidgetsWhoseItemsOpen() = stubs { laUne() }.use {
        val main = startSignedIn(it) as FragmentActivity
        // One page per default section.
        assertEquals(2, main.findViewById<ViewPager2>(R.id.viewPager)!!.adapter!!.itemCount)
        waitForTexts(main, "Direct TV", "Titre 1")
        clickText(main, "Titre 1")
        val article = nextStarted()!!
        assertEquals(ArticleDetailActivity::class.java.name, article.component!!.className)
        // The article's id is passed as a string extra, 101 for Titre 1.
        assertEquals("101", article.getStringExtra("EXTRA_ARTICLE_ID"))
        // La Une keeps no pages (its first item is a widget): the article's page is the first.
        assertEquals(0, article.getIntExtra("EXTRA_PAGE", -1))

        // Past the live video, its player follows the list in the sticky player.
        feed(main).scrollBy(0, 400)
        runFor(500)
        val sticky = main.findViewById<ViewGroup>(R.id.stickyVideoLiveView)!!
        assertTrue(sticky.isShown)
        // The player is a WebView, first child of the sticky view's card, loaded with the live
        // article's video_src.
        val player = sticky.findViewById<CardView>(R.id.container)!!.getChildAt(0) as WebView
        assertEquals("${it.server.url()}/player/live", shadowOf(player).lastLoadedUrl)

        // The topics bar brings the Politique panel, followed by the panel's own articles.
        clickText(main, "Politique")
        // The panel shows with its Voir tout link and its first article.
        waitForTexts(main, "Voir tout", "Politique 1")
        // The playlist at position 5 lies below the panel; its video article opens
        // VideoDetailActivity, not the article screen.
        scrollTo(main, "Reportage filmé")
        clickText(main, "Reportage filmé")
        assertEquals(VideoDetailActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /**
     * Pulls the list down past the spinner's threshold and lets go. The spinner then settles and
     * says so at the end of its animation, on a frame the test device never draws: that end comes
     * as the frame would bring it.
     */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        val x = layout.width / 2f
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5f, 0))
        // The drag starts 5 pixels from the top and moves 20 pixels down every 10 ms for 20 steps,
        // 400 pixels in all, before lifting at 405.
        for (i in 1..20) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 5f + i * 20, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 405f, 0))
        // The spinner is found among the layout's direct children by the simple class name
        // CircleImageView; first throws if it is absent.
        val spinner = (0 until layout.childCount).map(layout::getChildAt).first { it.javaClass.simpleName == "CircleImageView" }
        // onAnimationEnd is protected on View, hence the reflection with isAccessible.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun aPanelOpensInItsOwnScreenWhichPagesAndRefreshes() = stubs { laUne() }.use { stubs ->
        val main = startSignedIn(stubs) as FragmentActivity
        clickText(main, "Politique")
        waitForTexts(main, "Voir tout")
        clickText(main, "Voir tout")
        // Voir tout starts SectionActivity, which is followed and cast.
        val section = follow(nextStarted()!!) as SectionActivity
        waitForTexts(section, "Politique", "Politique 1")
        // The end of the list brings the next page.
        scrollTo(section, "Politique 5")
        // Lists the page parameter of every Politique request in order, growing with each page
        // loaded.
        fun pages() = stubs.server.requests().filter { it.path == "/api/section/apps/politique/cible_principale.json" }.map { it.query["page"] }
        // Five articles at 3 per page: page 0 holds 1 to 3 and page 1 holds 4 and 5, so reaching
        // Politique 5 needs both.
        assertEquals(listOf("0", "1"), pages())

        // Pulled down, the list loads its first page again, past the cache.
        feed(section).scrollToPosition(0)
        runFor(300)
        pullToRefresh(section.findViewById(R.id.swipe_refresh_layout)!!)
        // A third request, for page 0 again, shows the refresh went to the server.
        waitUntil { pages().size == 3 }
        waitForTexts(section, "Politique 1")
        assertEquals("0", pages().last())
    }

    @Test
    fun aTagOpensAsASectionScreenListingTheArticlesOfItsTerm() = stubs { laUne() }.use {
        startSignedIn(it)
        // The article screen opens a tag so.
        val editorial = (RuntimeEnvironment.getApplication() as RTLApplication).di.direct.instance<EditorialManager>()
        // The tag screen is launched directly with the intent newInstance builds for a taxonomy
        // section, tag set.
        val tag = launch(SectionActivity::class.java, SectionActivity.newInstance(RuntimeEnvironment.getApplication(),
            editorial.getSectionWithName("77", "Climat", taxonomy = true), tag = true))
        waitForTexts(tag, "Climat", "Titre 1")
        // The newest request with 77 in its path must be the taxonomy JSON of 77.
        assertEquals("/api/taxonomy/77.json", it.server.requests().last { "77" in it.path }.path)
    }

    @Test
    fun aWidgetWhoseColourIsNotAColourStillShows() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("pages", "photos", "Photos")
        editorial.putArticle("701", "Album photo", listOf("photos"), mapOf("images" to listOf(mapOf("url" to "${server.url()}/a.jpg"))))
        // The color option is the word bleu; the test needs only the album to show.
        editorial.putWidget("apps_widgets", "photos", "Photos", options = mapOf("type" to "PLAYLIST_GALLERY", "positionIndex" to 0, "color" to "bleu"))
    }.use {
        waitForTexts(startSignedIn(it), "Album photo")
    }

    @Test
    fun aWatchAgainCardWithAnImageShowsThoughItsHolderWasHiddenForOneWithout() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        for (i in 1..10) editorial.putArticle("80$i", "Info $i", listOf("une"))
        editorial.putWidget("apps_widgets", "revoir-a", "Revoir A", options = mapOf("type" to "WATCH_AGAIN", "positionIndex" to 0))
        // Two WATCH_AGAIN widgets, the first at 0 without an image, the second at 9 with one; the
        // test passes once scrolling shows Revoir B.
        editorial.putWidget("apps_widgets", "revoir-b", "Revoir B",
            options = mapOf("type" to "WATCH_AGAIN", "positionIndex" to 9, "image" to "${server.url()}/b.jpg"))
    }.use {
        val main = startSignedIn(it) as FragmentActivity
        waitForTexts(main, "Info 1")
        scrollTo(main, "Revoir B")
    }

    @Test
    fun anEmptyFeedShowsItsPlaceholder() = stubs {
        // Only the main section, with no articles or widgets, so La Une's feed is empty.
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
    }.use {
        waitForTexts(startSignedIn(it), "Aucun contenu pour le moment")
    }
}
