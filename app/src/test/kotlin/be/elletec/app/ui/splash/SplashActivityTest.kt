/*
 * Covers the splash start. The splash reads the kill switch file first, then either holds on a
 * forced-update dialog or opens the onboarding or the authentication screen. The stub's
 * forceUpdate and minAppVersion decide whether the dialog shows. The onboarding flag in shared
 * preferences decides which screen follows. Each test launches SplashActivity and follows the
 * activity it starts.
 */
package be.elletec.app.ui.splash

import android.content.Context
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.runFor
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun firstStartChecksTheKillSwitchPreloadsTheSectionsAndOpensOnboarding() = stubs {
        // With forceUpdate false, even a minimum of 99.0.0 must not block the start.
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = false, minAppVersion = "99.0.0")
        editorial.putSection("main", "1", "La Une")
    }.use { stubs ->
        launch(SplashActivity::class.java)
        val onboarding = follow(waitForStarted())
        assertEquals(OnBoardingActivity::class.java, onboarding.javaClass)
        waitForTexts(onboarding, "Bienvenue")
        // The first two requests are the kill switch file and then the main menu's sections, both
        // made before onboarding opens.
        assertEquals(listOf("/killswitch-rtl.json", "/api/menu/main.json"), stubs.server.requests().map { it.path }.take(2))
    }

    @Test
    fun aForcedUpdateShowsOnlyTheDialogWhoseButtonOpensTheStore() = stubs {
        // A minimum of 8.3.0 is above the installed 7.14.0 named in the next test, so the update
        // is forced.
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = true, minAppVersion = "8.3.0", osVersion = "7",
            title = "Mise à jour requise", message = "Cette version n'est plus prise en charge.", buttonText = "Mettre à jour")
    }.use {
        val splash = launch(SplashActivity::class.java)
        waitForTexts(splash, "Mise à jour requise", "Cette version n'est plus prise en charge.")
        // Well past the splash delay, no screen opens.
        runFor(2500)
        assertEquals(null, nextStarted())
        // The splash stays open under the dialog.
        assertFalse(splash.isFinishing)
        clickText(splash, "Mettre à jour")
        // The button's intent opens the store page for the app's id.
        assertEquals("https://play.google.com/store/apps/details?id=be.elletec.app", nextStarted()!!.dataString)
    }

    @Test
    fun aForcedUpdateWithAnOlderMinimumLetsTheAppStart() = stubs {
        // 7.2.0 is older than the installed 7.14.0 when the parts compare as numbers.
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = true, minAppVersion = "7.2.0", osVersion = "7")
    }.use {
        launch(SplashActivity::class.java)
        // Onboarding opens rather than the dialog; comparing the versions as strings would have
        // put "7.2.0" above "7.14.0".
        assertEquals(OnBoardingActivity::class.java.name, waitForStarted().component!!.className)
    }

    @Test
    fun afterBackOutOfTheOnboardingOrTheAuthenticationTheAppOpenedAgainGoesOn() = stubs {
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = false, minAppVersion = "99.0.0")
    }.use {
        launch(SplashActivity::class.java)
        val onboarding = follow(waitForStarted()) as OnBoardingActivity
        waitForTexts(onboarding, "Bienvenue")
        onboarding.onBackPressedDispatcher.onBackPressed()
        // Backing out of onboarding finishes it without setting the onboarding flag.
        assertTrue(onboarding.isFinishing)
        // The onboarding since done by a reader now signed out: the app, opened again in the same
        // process, goes on to the authentication screen.
        onboarding.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        launch(SplashActivity::class.java)
        val authentication = follow(waitForStarted())
        assertEquals(AuthenticationActivity::class.java, authentication.javaClass)
        // Leaves authentication with back, and the next launch must reach it again instead of
        // stopping at the splash.
        authentication.onBackPressed()
        launch(SplashActivity::class.java)
        assertEquals(AuthenticationActivity::class.java.name, waitForStarted().component!!.className)
    }
}
