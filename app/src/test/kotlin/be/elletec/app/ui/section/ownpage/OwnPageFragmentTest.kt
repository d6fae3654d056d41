/*
 * Covers the personal page reached from the home screen's "Pour vous" widget. It checks a
 * signed-in reader's recommendations, the theme picker behind the "Ma une" button, the chosen
 * themes reaching the theme endpoint, and the same choice showing after a restart. Stubs provide
 * an editorial section and widget, the recommendation themes and the per-reader recommendations.
 * The tests sign in, launch and then drive the UI through text and content-description lookups.
 * Both tests share openChoices, which reaches the picker, and themes, which reads each visible
 * chip's label and selected state.
 */
package be.elletec.app.ui.section.ownpage

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.descendants
import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.restart
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.splash.SplashActivity
import be.elletec.stubs.RecommendationsApi.Recommendation
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.EmailCredentials
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class OwnPageFragmentTest {
    /**
     * A getter, so each read gives the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    @Test
    fun theForYouWidgetLeadsToMaUneWhoseThemesAreChosenAgainAndWhoseArticlesOpen() = stubs {
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putArticle("101", "Premier titre", listOf("1"), mapOf("chapo" to "Chapo un"))
        editorial.putWidget("apps_widgets", "fy", "Pour vous", options = mapOf("type" to "FOR_YOU"))
        recommendations.theme("th1", "Sport")
        recommendations.theme("th2", "Culture")
    }.use { stubs ->
        // A reader whose themes are already chosen.
        val reader = stubs.sso.putAccount("lea@example.com", "secret", mapOf("contact" to mapOf("freeData" to mapOf("thematique" to "th1"))))
        // The recommendation links point back at the stub server, so opening one reaches article
        // 101 there.
        val url = stubs.server.url()
        // Two blocks with different texts let the test tell the screens apart: the widget shows
        // "Pour toi" and the full page shows "Ta une".
        stubs.recommendations.recommend("placeholder-bloc-key", reader, Recommendation("101", "Pour toi", "$url/art/101"))
        stubs.recommendations.recommend("placeholder-bloc-key-my-articles", reader, Recommendation("101", "Ta une", "$url/art/101"))
        // Signing in through the manager before launch means the first screen already loads for
        // this reader.
        runBlocking { app.di.direct.instance<UserManager>().login(EmailCredentials("lea@example.com", "secret")) }
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        val main = launch(MainActivity::class.java)
        waitForTexts(main, "Pour vous", "Pour toi")

        (main.window.decorView as ViewGroup).descendants.last { it is TextView && it.text == "Voir tout" }.performClick()
        waitForTexts(main, "Ta une")
        clickDescription(main, "Ma une")
        waitForTexts(main, "Sport", "Culture")
        // Adds Culture to the already chosen Sport before validating, and the page must come back
        // to "Ta une" afterwards.
        clickText(main, "Culture")
        clickText(main, "Valider")
        waitForTexts(main, "Ta une")

        clickText(main, "Ta une")
        waitForTexts(follow(waitForStarted()), "Chapo un")
    }

    @Test
    fun chosenThemesReachTheServerAndShowChosenAgainAfterARestart() = stubs {
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putWidget("apps_widgets", "fy", "Pour vous", options = mapOf("type" to "FOR_YOU"))
        // Themes get ids th0 to th3 in list order, so Politique is th1 and Santé is th2, which
        // gives the expected "th1,th2" below.
        listOf("Sport", "Politique", "Santé", "Culture").forEachIndexed { i, name -> recommendations.theme("th$i", name) }
    }.use { stubs ->
        val main = startSignedIn(stubs)
        val userManager = app.di.direct.instance<UserManager>()
        // The token is read before the choice is made because the posted body must carry it, while
        // the manager later holds a fresh sign-in.
        val token = userManager.login!!.loginToken
        openChoices(main)
        clickText(main, "Politique")
        clickText(main, "Santé")
        clickText(main, "Valider")
        // The picker closes once the choice is sent, and waiting for "Valider" to vanish keeps the
        // request check from running too early.
        waitUntil { "Valider" !in texts(main) }

        // single fails if the themes were posted zero times or more than once.
        val sent = Json.parseToJsonElement(stubs.server.requests().single { it.method == "POST" && it.path == "/v1/themes" }.body).jsonObject
        assertEquals(mapOf("thematics" to "th1,th2", "token" to token), sent.mapValues { it.value.jsonPrimitive.content })
        // Still signed in, with the profile the fresh token's sign-in loaded.
        assertTrue(userManager.isLogged)
        assertEquals("th1,th2", userManager.profile?.contact?.freeData?.thematique)
        val chosen = mapOf("Sport" to false, "Politique" to true, "Santé" to true, "Culture" to false)
        clickDescription(main, "Ma une")
        // Reopening the picker must show exactly the sent choice as selected.
        assertEquals(chosen, themes(main))

        // After the restart the app starts again from the splash screen, and the reopened picker
        // must show the same selection.
        restart()
        launch(SplashActivity::class.java)
        val again = follow(waitForStarted())
        openChoices(again)
        assertEquals(chosen, themes(again))
    }

    /** Opens Ma Une from the "Pour vous" widget's "Voir tout", then its theme choices. */
    private fun openChoices(main: Activity) {
        // Waits for the widget first, because "Voir tout" only exists once the widget is laid out.
        waitForTexts(main, "Pour vous")
        (main.window.decorView as ViewGroup).descendants.last { it is TextView && it.text == "Voir tout" }.performClick()
        // The click is repeated until clickDescription reports success, since the button may not
        // be reachable right after the page opens.
        waitUntil { clickDescription(main, "Ma une") }
    }

    /** The themes the choices show, each with whether it shows chosen. */
    private fun themes(main: Activity): Map<String, Boolean> {
        waitForTexts(main, "Valider", "Culture")
        // isShown drops chips that stay in the tree but are hidden, and associate keeps the last
        // chip when two share a label.
        return (main.window.decorView as ViewGroup).descendants.filterIsInstance<Chip>().filter { it.isShown }
            .associate { it.text.toString() to it.isSelected }
    }
}
