package be.elletec.app.ui.splash

import android.content.Context
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.onboarding.OnBoardingActivity
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.EmailCredentials
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    @Test
    fun firstStartChecksTheKillSwitchPreloadsTheSectionsAndOpensOnboarding() = stubs {
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = false, minAppVersion = "99.0.0")
        editorial.putSection("main", "1", "La Une")
    }.use { stubs ->
        launch(SplashActivity::class.java)
        val onboarding = follow(waitForStarted())
        assertEquals(OnBoardingActivity::class.java, onboarding.javaClass)
        waitForTexts(onboarding, "Bienvenue")
        assertEquals(listOf("/killswitch-rtl.json", "/api/menu/main.json"), stubs.server.requests().map { it.path }.take(2))
    }

    @Test
    fun aForcedUpdateShowsOnlyTheDialogWhoseButtonOpensTheStore() = stubs {
        killSwitch.putKillSwitch(KILL_SWITCH_JSON_FILE_NAME, forceUpdate = true, minAppVersion = "99.0.0", osVersion = "7",
            title = "Mise à jour requise", message = "Cette version n'est plus prise en charge.", buttonText = "Mettre à jour")
    }.use {
        val splash = launch(SplashActivity::class.java)
        waitForTexts(splash, "Mise à jour requise", "Cette version n'est plus prise en charge.")
        // Well past the splash delay, no screen opens.
        val end = System.currentTimeMillis() + 2500
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(null, nextStarted())
        assertFalse(splash.isFinishing)
        clickText(splash, "Mettre à jour")
        assertEquals("https://play.google.com/store/apps/details?id=be.elletec.app", nextStarted()!!.dataString)
    }

    @Test
    fun withoutTheKillSwitchFileTheSplashGoesOnByLoginState() = stubs {
        sso.putAccount("lea@example.com", "secret")
    }.use {
        // Onboarding was done on an earlier start.
        app.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        launch(SplashActivity::class.java)
        assertEquals(AuthenticationActivity::class.java.name, waitForStarted().component!!.className)

        // Signed in, the user left the main screen with back; back in the app, the splash opens it.
        runBlocking { app.di.direct.instance<UserManager>().login(EmailCredentials("lea@example.com", "secret")) }
        app.finishFromBackPress = true
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
    }
}
