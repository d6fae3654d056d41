/*
 * Runs the saved-articles screen from start to finish under Robolectric. Two articles are saved
 * directly through the ArticlesStorageManager that the app's DI holds. The test then reaches the
 * screen from the main menu, unsaves one article through its bookmark and opens the other. Only
 * article 101 exists on the stubbed editorial API, so 101 is the article that can open onto a
 * detail screen showing its chapo.
 */
package be.elletec.app.ui.section.myarticles

import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.openMenu
import be.elletec.app.AppRun.remoteConfig
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.entity.Article
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MyArticlesFragmentTest {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    /** Remote config outlives the test's application: the tests after start from the app's defaults. */
    @After
    fun defaults() = remoteConfig()

    @Test
    fun savedArticlesAreListedFromTheMenuOpenedAndRemoved() = stubs {
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putArticle("101", "Premier titre", listOf("1"), mapOf("chapo" to "Chapo un"))
    }.use {
        // Saving before launch puts both articles in storage when the screen first loads, although
        // 102 has no counterpart on the editorial stub.
        val saved = app.di.direct.instance<ArticlesStorageManager>()
        saved.save(Article(id = "101", title = "Premier titre"))
        saved.save(Article(id = "102", title = "Second titre"))
        remoteConfig("show_save_article_button" to true)
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        val main = launch(MainActivity::class.java)
        waitForTexts(main, "Premier titre")
        openMenu(main)
        clickText(main, "Articles enregistrés")
        waitForTexts(main, "Premier titre", "Second titre")

        // Its bookmark removes an article from the list.
        clickDescription(main, "Second titre")
        // The row leaves the list after the tap, so the test waits for its text to disappear
        // before checking that storage dropped 102 as well.
        waitUntil { "Second titre" !in texts(main) }
        assertFalse(saved.contains(Article(id = "102")))

        clickText(main, "Premier titre")
        // The tap starts another activity, and the chapo is awaited on the activity that follow
        // gives for the intent waitForStarted caught.
        waitForTexts(follow(waitForStarted()), "Chapo un")
    }
}
