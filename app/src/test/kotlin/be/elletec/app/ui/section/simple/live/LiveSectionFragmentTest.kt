/*
 * Drives the live "Fil info" tab. The stub serves articles three per page, and scrolling pages in
 * all seven flashes of the first live section. Switching to a second section's tab replaces the
 * list. Tapping that section's item starts the article detail with its id.
 */
package be.elletec.app.ui.section.simple.live

import android.view.View
import androidx.core.widget.NestedScrollView
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveSectionFragmentTest {

    @Test
    fun filInfoListsTheFirstFilterSLiveItemsPagesAnotherFilterReplacesThemAndAnItemOpens() = stubs {
        editorial.pageSize = 3
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        // Fil info's sections as the editorial API types them.
        editorial.putSection("apps_fil_info", "tout", "Tout", options = mapOf("type" to "LIVE"))
        editorial.putSection("apps_fil_info", "belgique", "Belgique", options = mapOf("type" to "LIVE"))
        // Midnight today in the device's zone, as epoch seconds, so every flash is dated today.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        // Flash i is published at 12:00 plus (10 - i) minutes, so Flash 1 shows 12:09, Flash 3
        // shows 12:07 and Flash 7 shows 12:03, which makes Flash 1 the newest.
        for (i in 1..7) editorial.putArticle("71$i", "Flash $i", listOf("tout"), mapOf("pub_date" to today + 12 * 3600 + (10 - i) * 60))
        editorial.putArticle("706", "Conseil des ministres", listOf("belgique"))
    }.use {
        val main = startSignedIn(it) as MainActivity
        // Waits for the navigation state so the bottom tab exists before it is clicked.
        waitUntil { main.viewModel.navState().value != null }
        main.findViewById<View>(R.id.nav_filinfo)!!.performClick()
        waitForTexts(main, "Tout", "Belgique", "12:09", "Flash 1", "12:07", "Flash 3")
        // The end of the list brings the next page, below the ones shown: twice, to the last.
        val list = main.findViewById<NestedScrollView>(R.id.nestedScrollview)!!
        // Each pass scrolls 300 px and then looks for Flash 7, which with three items per page
        // only arrives with the third page.
        waitUntil { list.scrollBy(0, 300); texts(main).any { "Flash 7" in it } }
        // Scrolls back to the top so the first items are laid out again for the next check.
        list.scrollTo(0, 0)
        waitForTexts(main, "Flash 1", "Flash 2")
        clickText(main, "Belgique")
        waitForTexts(main, "Conseil des ministres")
        // No flash remains, so the new section's items replace the paged list rather than joining
        // it.
        assertFalse(texts(main).any { "Flash 1" in it })
        clickText(main, "Conseil des ministres")
        // nextStarted returns the intent the tap started, and the test checks its target class and
        // article id.
        val article = nextStarted()!!
        assertEquals(ArticleDetailActivity::class.java.name, article.component!!.className)
        assertEquals("706", article.getStringExtra("EXTRA_ARTICLE_ID"))
    }
}
