package be.elletec.app

import android.app.Activity
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.open
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.ui.splash.KILL_SWITCH_JSON_FILE_NAME
import be.elletec.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's start command (left out of the normal test run, see app/pom.xml): the stub servers
 * with a small data set, SplashActivity with the real application, then the screens the app opens
 * on a first start, each printed with the texts it shows; the runner goes through them as a user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {

    @Test
    fun start() = AppRun.stubs { putData() }.use { stubs ->
        val splash = launch(SplashActivity::class.java)
        print(splash)
        // First start: the onboarding pages, then the sign-in page of the service.
        val onboarding = follow(waitForStarted())
        waitForTexts(onboarding, "Bienvenue")
        print(onboarding)
        clickText(onboarding, "Suivant")
        waitForTexts(onboarding, "Les nouveautés")
        print(onboarding)
        clickText(onboarding, "Suivant")
        waitForTexts(onboarding, "Se connecter")
        print(onboarding)
        clickText(onboarding, "Se connecter")
        println("== opens ${nextStarted()?.dataString}")
        // The user signs in there; the page hands the app its token through the onboarding link.
        val token = stubs.sso.signInOnTheWeb("lea@example.com", "secret")
        open("rtlapp-onboarding://login/$token")
        val notifications = follow(waitForStarted())
        waitForTexts(notifications, "Les infos importantes")
        print(notifications)
        clickText(notifications, "Valider")
        val main = follow(waitForStarted())
        waitForTexts(main, "Titre de l'article 1", "Titre de l'article 3")
        print(main)
    }

    private fun AppRun.Stubs.putData() {
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = false, minAppVersion = "7.14.0")
        sso.putAccount("lea@example.com", "secret", profile = mapOf("contact" to mapOf("firstName" to "Léa")))
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("main", "2", "Belgique")
        val now = System.currentTimeMillis() / 1000
        for (i in 1..3) {
            editorial.putArticle("100$i", "Titre de l'article $i", listOf("1", "2"),
                mapOf("chapo" to "Le chapeau de l'article $i.", "body" to "<p>Le texte de l'article $i.</p>", "pub_date" to now - i * 600))
        }
        editorial.putPushList("main", "Les infos importantes", defaultActivated = true)
        editorial.putPushList("sport", "Le sport")
    }

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.name}")
        texts(activity).forEach { println("   " + it.replace('\n', ' ')) }
    }
}
