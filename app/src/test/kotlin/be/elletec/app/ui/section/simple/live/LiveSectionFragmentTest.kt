package be.elletec.app.ui.section.simple.live

import android.view.View
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.R
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveSectionFragmentTest {

    @Test
    fun filInfoListsTheFirstFilterSItemsAnotherFilterReplacesThemAndAnItemOpens() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("apps_fil_info", "tout", "Tout")
        editorial.putSection("apps_fil_info", "belgique", "Belgique")
        editorial.putArticle("701", "Flash de midi", listOf("tout"))
        editorial.putArticle("702", "Conseil des ministres", listOf("belgique"))
    }.use {
        val main = startSignedIn(it) as MainActivity
        main.findViewById<View>(R.id.nav_filinfo)!!.performClick()
        waitForTexts(main, "Tout", "Belgique", "Flash de midi")
        clickText(main, "Belgique")
        waitForTexts(main, "Conseil des ministres")
        assertFalse(texts(main).any { "Flash de midi" in it })
        clickText(main, "Conseil des ministres")
        val article = nextStarted()!!
        assertEquals(ArticleDetailActivity::class.java.name, article.component!!.className)
        assertEquals("702", article.getStringExtra("EXTRA_ARTICLE_ID"))
    }
}
