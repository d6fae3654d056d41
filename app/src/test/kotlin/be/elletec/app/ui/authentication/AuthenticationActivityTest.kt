/*
 * Covers the start of a user who has done onboarding but is signed out: the splash screen leads to
 * the authentication screen, whose buttons hand off to web pages for registering and signing in.
 * The first test also checks that the start's first request is for the kill-switch file and that
 * the start carries on when the request fails. The second test plays the web sign-in: a token from
 * the stub sign-on comes back through an rtlapp-onboarding link, which leads to the notification
 * choices and, once confirmed, to MainActivity.
 */
package be.elletec.app.ui.authentication

import android.content.Context
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.open
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.R
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.notifications.NotificationActivity
import be.elletec.app.ui.splash.ONBOARDING_KEY
import be.elletec.app.ui.splash.ONBOARDING_NAME
import be.elletec.app.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {

    @Test
    fun signedOutTheUserIsOfferedToSignInOrRegisterOnTheServicePages() = stubs().use { stubs ->
        // Onboarding was done on an earlier start; the host has no kill-switch file: the check
        // fails and the start goes on.
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        launch(SplashActivity::class.java)
        val authentication = follow(waitForStarted())
        assertEquals(AuthenticationActivity::class.java, authentication.javaClass)
        // first() is the earliest request, so the kill-switch check must be the start's first call
        // to the server.
        assertEquals("/killswitch-rtl.json", stubs.server.requests().first().path)
        waitForTexts(authentication, "Connectez-vous", "Déjà un compte ?", "Pas encore de compte ?")
        clickText(authentication, "Créer un compte")
        // Each button starts an intent whose data is a URL from string resources, not a screen of
        // the app.
        assertEquals(app.getString(R.string.conf_authentication_register), nextStarted()!!.dataString)
        clickText(authentication, "Se connecter")
        assertEquals(app.getString(R.string.conf_authentication_login), nextStarted()!!.dataString)
    }

    @Test
    fun signingInOnTheServicePageGoesOnToNotificationsThenMain() = stubs {
        sso.putAccount("lea@example.com", "secret")
        // One push list on by default, so the notifications screen has a row to show.
        editorial.putPushList("main", "Les infos importantes", defaultActivated = true)
    }.use { stubs ->
        RuntimeEnvironment.getApplication().getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(ONBOARDING_KEY, true).apply()
        launch(SplashActivity::class.java)
        val authentication = follow(waitForStarted())
        waitForTexts(authentication, "Connectez-vous")
        clickText(authentication, "Se connecter")
        // The intent the sign-in button started is read and dropped; its URL is checked in the
        // first test.
        nextStarted()
        // The service's page hands the app its token through the onboarding link.
        open("rtlapp-onboarding://login/${stubs.sso.signInOnTheWeb("lea@example.com", "secret")}")
        val notifications = follow(waitForStarted())
        assertEquals(NotificationActivity::class.java, notifications.javaClass)
        waitForTexts(notifications, "Les infos importantes")
        clickText(notifications, "Valider")
        // The main screen is only checked as the next started intent, not followed.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
