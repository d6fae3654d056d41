/*
 * Follows a first start with nothing stored. It goes from the splash screen through the onboarding
 * pages, consent, the web sign-in and the notification choices to the main screen. It then
 * restarts to check that the next start goes straight to MainActivity. The consent manager is
 * checked on the first and last pages to pin when the push vendor is instantiated. The second test
 * opens the onboarding link with a token the sign-on refuses, then with none. It expects the user
 * to stay signed out on the welcome page, with exactly one login request.
 */
package be.elletec.app.ui.onboarding

import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.open
import be.elletec.app.AppRun.restart
import be.elletec.app.AppRun.runFor
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.notifications.NotificationActivity
import be.elletec.app.ui.splash.SplashActivity
import be.misafen.library.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication
    /**
     * Looked up on each access so it comes from the application of the running test.
     */
    private val userManager get() = app.di.direct.instance<UserManager>()

    @Test
    fun firstStartGoesThroughTheOnboardingSignInAndNotificationsToMain() = stubs {
        sso.putAccount("lea@example.com", "secret")
        editorial.putPushList("main", "Les infos importantes", defaultActivated = true)
    }.use { stubs ->
        launch(SplashActivity::class.java)
        val onboarding = follow(waitForStarted())
        waitForTexts(onboarding, "Bienvenue")
        // On the first page the consent manager has not yet instantiated the push vendor.
        assertFalse(app.didomiManagerInstance.isInstantiated(Vendor.AIRSHIP))
        clickText(onboarding, "Suivant")
        waitForTexts(onboarding, "Les nouveautés")
        clickText(onboarding, "Suivant")
        waitForTexts(onboarding, "Connectez-vous", "Se connecter", "Créer un compte")
        // The last page asks for consent: the vendors that wait for it start then.
        assertTrue(app.didomiManagerInstance.isInstantiated(Vendor.AIRSHIP))

        clickText(onboarding, "Se connecter")
        assertEquals(app.getString(R.string.conf_authentication_login), nextStarted()!!.dataString)
        // The sign-in pages hand the app its token through the onboarding link.
        val token = stubs.sso.signInOnTheWeb("lea@example.com", "secret")
        open("rtlapp-onboarding://login/$token")
        val notifications = follow(waitForStarted())
        assertEquals(NotificationActivity::class.java, notifications.javaClass)
        // The user is signed in by the time the notifications screen starts.
        assertTrue(userManager.isLogged)
        waitForTexts(notifications, "Les infos importantes")
        clickText(notifications, "Valider")
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // The next start goes straight to the main screen.
        restart()
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
    }

    @Test
    fun aRefusedOrEmptyTokenLeavesTheUserOnOnboarding() = stubs().use { stubs ->
        open("rtlapp-onboarding://login/unknown-token")
        // The refused token still reaches the server; the wait ends once that login request is
        // seen.
        waitUntil { stubs.server.requests().any { it.path == "/services/login" } }
        // One more second lets any late screen change or repeated request happen before the
        // checks.
        runFor(1000)
        // An empty token opens onboarding on its welcome page, starts no other screen and sends no
        // login request, as the count of one below shows.
        waitForTexts(open("rtlapp-onboarding://login/"), "Bienvenue")
        assertEquals(null, nextStarted())
        assertFalse(userManager.isLogged)
        assertEquals(1, stubs.server.requests().count { it.path == "/services/login" })
    }
}
