/*
 * Drives the account tab of the main screen against a stub sign-in service and a stub editorial.
 * Its rows open the profile, logout and newsletters pages, the consent preferences, and the
 * contact page with its sign-in and sign-out bridge. Ten taps open developer mode, and the stage
 * switch is checked as well. openAccount prepares the preferences, signs in through UserManager,
 * starts from the splash screen and waits for the account tab before a test clicks anything. Web
 * pages are checked through the Robolectric shadow of the screen's web view: the URL last loaded,
 * the login cookie, and whether the MobileInterface bridge is attached.
 */
package be.elletec.app.ui.account

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.texts
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.details.MobileInterface
import be.elletec.app.ui.account.devmode.DevModeActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.splash.ONBOARDING_KEY
import be.elletec.app.ui.splash.ONBOARDING_NAME
import be.elletec.app.ui.splash.SplashActivity
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.editorial.editorialModule
import be.misafen.library.editorial.entity.EditorialConfig
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.sdk.validation.data.ValidationSDK
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.urbanairship.UAirship
import io.didomi.sdk.Didomi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    /**
     * Both are looked up again on each access, from the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication
    private val userManager get() = app.di.direct.instance<UserManager>()

    /**
     * Every test gets a stub account with the credentials that openAccount and the contact page
     * use, and one section so the main screen gets a navigation state.
     */
    private fun stubs() = stubs {
        sso.putAccount(EMAIL, "secret")
        editorial.putSection("main", "1", "La Une")
    }

    /** Signed in, past onboarding and the first-run notifications: the account tab of the main screen. */
    private fun openAccount(): Activity {
        // Marks onboarding as done in the splash preferences, so the splash screen hands over to
        // the main screen followed below.
        app.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        // Signs in, blocking, before the launch, so the app starts already logged in.
        runBlocking { userManager.login(EmailCredentials(EMAIL, "secret")) }
        launch(SplashActivity::class.java)
        return follow(waitForStarted()).also {
            // The tab is clicked only once the main screen has posted a navigation state.
            waitUntil { (it as MainActivity).viewModel.navState().value != null }
            clickText(it, "Compte"); waitForTexts(it, "Mon profil")
        }
    }

    /**
     * requireViewById throws if no web view is on screen.
     */
    private fun page(activity: Activity) = shadowOf(activity.requireViewById<WebView>(R.id.wvWebView))

    @Test
    fun theAccountOpensItsPagesWithTheLoginCookieAndTheConsentPreferences() = stubs().use {
        val main = openAccount()
        val base = app.getString(R.string.conf_authentication_base_url)
        clickText(main, "Mon profil")
        // Profile and logout start an activity whose data is the page URL under the authentication
        // base URL.
        assertEquals("$base/profile", nextStarted()!!.dataString)
        clickText(main, "Se déconnecter")
        assertEquals("$base/logout", nextStarted()!!.dataString)
        clickText(main, "Gestion des cookies")
        // Cookie management shows the consent preferences on the main activity itself.
        assertSame(main, Didomi.getInstance().preferencesShownOn)

        clickText(main, "Mes newsletters")
        assertEquals("$base/newsletters", page(main).lastLoadedUrl)
        // The newsletters page loads in the in-app web view with the current login token set as
        // its cookie.
        assertEquals("login_token=${userManager.login!!.loginToken}", CookieManager.getInstance().getCookie("$base/newsletters"))
        assertTrue(page(main).getJavascriptInterface(MobileInterface.NAME) is MobileInterface)

        // Back on the account, the privacy page is outside the account pages: no bridge.
        (main as MainActivity).onBackPressedDispatcher.onBackPressed()
        waitForTexts(main, "Politique de confidentialité")
        clickText(main, "Politique de confidentialité")
        assertEquals(app.getString(R.string.conf_authentication_privacy_policy), page(main).lastLoadedUrl)
        assertNull(page(main).getJavascriptInterface(MobileInterface.NAME))
    }

    @Test
    fun theContactPageSignsTheReaderInAndOut() = stubs().use { stubs ->
        // Signed out, the reader opened a notification, which opens the main screen.
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        // Started directly as the main screen, not through the splash screen and not signed in.
        var main: Activity = launch(MainActivity::class.java)
        waitUntil { (main as MainActivity).viewModel.navState().value != null }
        clickText(main, "Compte")
        waitForTexts(main, "Mes coordonnées")
        clickText(main, "Mes coordonnées")
        val contact = app.getString(R.string.conf_authentication_contact_info)
        assertEquals(contact, page(main).lastLoadedUrl)
        // Nobody is signed in, so the contact page gets no login cookie.
        assertNull(CookieManager.getInstance().getCookie(contact))

        // A page the reader followed out of the account pages can't sign in.
        val bridge = page(main).getJavascriptInterface(MobileInterface.NAME) as MobileInterface
        // After navigating to the privacy page, a confirmLogin through the bridge kept from the
        // contact page must send no login request.
        main.requireViewById<WebView>(R.id.wvWebView).loadUrl(app.getString(R.string.conf_authentication_privacy_policy))
        bridge.confirmLogin(stubs.sso.signInOnTheWeb(EMAIL, "secret")!!)
        // Runs the work posted to the main looper before checking the requests.
        shadowOf(main.mainLooper).idle()
        assertTrue(stubs.server.requests().none { it.path == "/services/login" })

        // The account page signs in on the sign-in service and hands the app its token.
        main.requireViewById<WebView>(R.id.wvWebView).loadUrl(contact)
        // Back on the contact page, the same bridge call signs in and restarts the main activity.
        bridge.confirmLogin(stubs.sso.signInOnTheWeb(EMAIL, "secret")!!)
        main = follow(waitForStarted())
        assertEquals(MainActivity::class.java, main.javaClass)
        assertEquals("1", userManager.login?.loginId)
        // Signing in sets the push channel's user status attribute.
        assertEquals("connecte", UAirship.shared().channel.attributes["userStatus"])

        clickText(main, "Compte")
        waitForTexts(main, "Mes coordonnées")
        clickText(main, "Mes coordonnées")
        (page(main).getJavascriptInterface(MobileInterface.NAME) as MobileInterface).confirmLogout()
        assertEquals(AuthenticationActivity::class.java.name, waitForStarted().component!!.className)
        assertFalse(userManager.isLogged)
        assertEquals("anonyme", UAirship.shared().channel.attributes["userStatus"])
        assertTrue(stubs.server.requests().any { it.path == "/services/logout" })
    }

    @Test
    @Config(qualifiers = "h1000dp") // the ids and the reset row on one screen
    fun tenTapsOnTheVersionAndTheCodeOpenDeveloperModeAndItsIds() = stubs().use {
        val main = openAccount()
        val version = main.requireViewById<TextView>(R.id.textView_version)
        // The version row is the one that counts the taps.
        assertEquals("Version 7.14.0", version.text)
        // Ten taps open the code dialog; the code is typed and confirmed with the positive button.
        fun tapsAndCode(code: String) {
            repeat(10) { version.performClick() }
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertTrue(dialog.isShowing)
            dialog.getInputField().setText(code)
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
        }
        // A wrong code counts the taps from zero again.
        tapsAndCode("rtldevmode")
        assertEquals(View.GONE, main.requireViewById<View>(R.id.textViewDevMode).visibility)
        // The accepted code still passes with spaces around it.
        tapsAndCode(" rtldevmodeon ")
        main.requireViewById<View>(R.id.textViewDevMode).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()

        val devMode = follow(nextStarted()!!)
        clickText(devMode, "Identifiants")
        val ids = follow(nextStarted()!!)
        val deviceUtils = app.di.direct.instance<DeviceUtilsInterface>()
        val anonymousId = deviceUtils.anonymousUUID
        // The ids screen lists the anonymous id and both tokens of the current login.
        waitForTexts(ids, anonymousId, userManager.login!!.loginToken!!, userManager.login!!.longTermToken!!)
        clickText(ids, "Réinitialiser l'identifiant anonyme")
        waitForTexts(ids, deviceUtils.anonymousUUID)
        // Resetting replaces the anonymous id, so the old value is no longer shown.
        assertFalse(texts(ids).contains(anonymousId))
    }

    @Test
    fun theStageSwitchMakesTheNextStartUseTheStageSettings() = stubs().use { stubs ->
        PrefFlags.update(app, PrefFlags.DEV_MODE, true)
        val main = openAccount()
        main.requireViewById<View>(R.id.textViewDevMode).performClick()
        val devMode = follow(nextStarted()!!)
        assertEquals(DevModeActivity::class.java, devMode.javaClass)
        clickText(devMode, "Environnement")
        val stage = follow(nextStarted()!!)
        // Picks the test editorial as the stage.
        clickText(stage, "Éditorial de test")

        // The next start: the kill-switch SDK and the editorial settings start over.
        ValidationSDK.resetValidationSDK()
        launch(SplashActivity::class.java)
        // The next start fetches the kill switch from the stage path on the stub server.
        waitUntil { stubs.server.requests().any { it.path == "/stage/killswitch-rtl.json" } }
        // A new DI container with the editorial module must read the stage choice into its
        // editorial config.
        assertEquals("1", DI { importOnce(editorialModule) }.direct.instance<EditorialConfig>().cookieStage)
    }

    companion object {
        /**
         * The one account every test signs in with.
         */
        private const val EMAIL = "lea@example.com"
    }
}
