/*
 * Checks how the deep-link router turns links into screens: site article links, video articles,
 * the app's own scheme paths, signed-in and signed-out users, and the logout link. open launches
 * UrlRouterActivity with a VIEW intent and returns the intent it starts. follow then runs that
 * screen, so that its own next start, such as the article or video screen, can be checked. Sign-in
 * and sign-out go through the handler's own user manager, so the router sees that state.
 */
package be.elletec.app.logic.deeplink

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import be.elletec.app.AppRun
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.notifications.NotificationActivity
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.misafen.library.user.entity.EmailCredentials
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlRouterActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication
    /** The deep-link handler's user manager: it keeps the one of the process it started in. */
    private val userManager get() = DeeplinkingManager.userManager

    /**
     * The account must exist on the SSO stub before the login that signs in against it.
     */
    private fun signIn(stubs: AppRun.Stubs) {
        stubs.sso.putAccount("lea@example.com", "secret")
        runBlocking { userManager.login(EmailCredentials("lea@example.com", "secret")) }
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
    }

    /** Opens the link as the system would, and returns the screen the app starts for it. */
    private fun open(link: String): Intent {
        // launch stops any screen left from an earlier open in the same test, so each link is
        // handled by a fresh router.
        launch(UrlRouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // Permission requests are skipped. The wait fails after 15 seconds if the router starts
        // nothing.
        return waitForStarted()
    }

    /**
     * Fails with a null error if the intent names no component.
     */
    private fun Intent.screen() = component!!.className

    /** The main screen's tab asked for by the intent, null for La Une. */
    private fun Intent.tab() = getStringExtra("EXTRA_SECTION_TYPE_ON_START")

    /**
     * The article goes only into section "une", with the stub's default fields.
     */
    private fun AppRun.Stubs.article(nid: String, title: String) = editorial.putArticle(nid, title, listOf("une"))

    @Test
    fun aLinkToAnArticleOfTheSiteOpensTheArticle() = stubs {
        article("123", "Le pont rouvre")
    }.use { stubs ->
        signIn(stubs)
        // A site article link first opens the main screen. That screen then starts the article
        // screen, so both must be followed to see the title.
        val main = open("${stubs.server.url()}/123/article/le-pont-rouvre")
        assertEquals(MainActivity::class.java.name, main.screen())
        follow(main)
        val detail = waitForStarted()
        assertEquals(ArticleDetailActivity::class.java.name, detail.screen())
        waitForTexts(follow(detail), "Le pont rouvre")
    }

    @Test
    fun aLinkToAVideoArticleOpensTheVideoScreenWithItsPlayer() = stubs {
        editorial.putArticle("5701", "Reportage: la Batte un dimanche", listOf("une"), mapOf(
            "type" to "package_video", "chapo" to "Le marché au bord de la Meuse",
            "videos" to listOf(mapOf("id" to "m5701", "playerLink" to "${server.url()}/embed/5701")),
        ))
    }.use { stubs ->
        signIn(stubs)
        // The main screen started by the router is followed. Its own next start must be the video
        // screen.
        follow(open("${stubs.server.url()}/5701/article/batte"))
        val video = follow(waitForStarted())
        assertEquals(VideoDetailActivity::class.java, video.javaClass)
        waitForTexts(video, "Reportage: la Batte un dimanche", "Le marché au bord de la Meuse")
        // The player's web view loads the video's playerLink from the stub data.
        assertEquals("${stubs.server.url()}/embed/5701", shadowOf(video.requireViewById<WebView>(R.id.webviewVideo)).lastLoadedUrl)
    }

    @Test
    fun eachPathOfTheAppOpensItsScreenForASignedInUser() = stubs().use { stubs ->
        signIn(stubs)
        // All paths are opened in one test. The main screen's tab comes in the
        // EXTRA_SECTION_TYPE_ON_START extra: videos gives "VIDEOS", account gives "FOR_YOU".
        with(open("rtlapp://view/une")) { assertEquals(MainActivity::class.java.name, screen()); assertNull(tab()) }
        assertEquals("VIDEOS", open("rtlapp://view/videos").tab())
        assertEquals("FOR_YOU", open("rtlapp://view/account").tab())
        // For a user already signed in, the login path goes to the main screen on La Une.
        with(open("rtlapp://view/login")) { assertEquals(MainActivity::class.java.name, screen()); assertNull(tab()) }
        assertEquals(NotificationActivity::class.java.name, open("rtlapp://view/notifications").screen())
        // Paths the app does not know lead to La Une.
        with(open("rtlapp://view/meteo")) { assertEquals(MainActivity::class.java.name, screen()); assertNull(tab()) }
    }

    @Test
    fun signedOutTheLinksOpenAuthenticationExceptAnUnknownPath() = stubs().use { stubs ->
        runBlocking { userManager.logout() }
        // Signed out, every known path and the site article link lead to authentication. The link
        // is the assertion's message, so a failure names it.
        for (link in listOf("rtlapp://view/une", "rtlapp://view/videos", "rtlapp://view/login", "rtlapp://view/notifications",
            "${stubs.server.url()}/123/article/le-pont-rouvre")) {
            assertEquals(link, AuthenticationActivity::class.java.name, open(link).screen())
        }
        // An unknown path goes to La Une without the sign-in check.
        assertEquals(MainActivity::class.java.name, open("rtlapp://view/meteo").screen())
    }

    @Test
    fun aLinkTheSiteDoesNotNameAsAnArticleOpensItsTrailingIdElseLaUne() = stubs {
        article("456", "Nouvelle ligne de tram")
    }.use { stubs ->
        signIn(stubs)
        // The trailing 456 is taken as the article id, though the path has no article segment.
        follow(open("${stubs.server.url()}/regions/bruxelles/456"))
        waitForTexts(follow(waitForStarted()), "Nouvelle ligne de tram")
        // With no article id at its end, the link goes to La Une.
        with(open("${stubs.server.url()}/regions/bruxelles")) { assertEquals(MainActivity::class.java.name, screen()); assertNull(tab()) }
        // An article the site does not have leads to La Une.
        with(open("${stubs.server.url()}/regions/bruxelles/789")) { assertEquals(MainActivity::class.java.name, screen()); assertNull(tab()) }
    }

    @Test
    fun theLogoutLinkSignsOutAtTheServiceAndOpensAuthentication() = stubs().use { stubs ->
        signIn(stubs)
        // The logout link leads to authentication and leaves the user signed out.
        assertEquals(AuthenticationActivity::class.java.name, open("rtlapp://logout").screen())
        assertFalse(userManager.isLogged)
        // The last request under /services/ must be the logout call, so the sign-out reached the
        // SSO stub and not only the local state.
        assertEquals("/services/logout", stubs.server.requests().last { it.path.startsWith("/services/") }.path)
    }
}
