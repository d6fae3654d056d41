/*
 * Runs the main screen end to end under Robolectric, each test signed in over stubbed sections and
 * articles. The bottom bar and the logo switch navigation destinations, and the menu shows the
 * weather and opens sections. Back presses lead from any destination to la une and then finish the
 * activity. Destinations are read as the id of the navigation controller's current destination,
 * and every change is awaited with waitUntil because fragments and their content load
 * asynchronously.
 */
package be.elletec.app.ui

import android.view.View
import android.webkit.WebView
import androidx.media3.session.MediaSessionService
import be.elletec.app.AppRun
import be.elletec.app.AppRun.bindable
import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.open
import be.elletec.app.AppRun.openMenu
import be.elletec.app.AppRun.startSignedIn
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.alert.AlertActivity
import be.elletec.app.ui.navigation.NavState
import be.misafen.sdk.audioplayer.service.AudioMediaSessionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Path on the stub server under which all three days of forecasts are stored.
     */
    private val forecastsFile = "/sites/default/importer/meteo/3daysforecasts.json"

    /** La Une and Sport (with Football under it) in the menu, each with an article. */
    private fun AppRun.Stubs.sections() {
        // La une is the only section typed UNE with the main flag; Football sits under Sport
        // through parentId; each of la une and Sport gets one article.
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putSection("main", "sport", "Sport")
        editorial.putSection("main", "foot", "Football", parentId = "sport")
        editorial.putArticle("101", "Premier titre", listOf("une"))
        editorial.putArticle("201", "Match nul", listOf("sport"))
    }

    /**
     * The !! fails fast while the navigation graph has no current destination.
     */
    private fun destination(main: MainActivity) = main.navController.currentDestination!!.id

    @Test
    fun theBottomBarSwitchesDestinationsTheLogoBringsLaUneAndAlertezNousOpensTheAlertPage() = stubs { sections() }.use { stubs ->
        val main = startSignedIn(stubs) as MainActivity
        // Registers the audio media session service as bindable for its session interface before
        // the podcasts tab is visited.
        bindable(AudioMediaSessionService::class.java, MediaSessionService.SERVICE_INTERFACE)
        waitForTexts(main, "Premier titre")
        // Each bottom-bar item paired with the destination it must reach; every click is awaited
        // before the next one.
        for ((item, destination) in listOf(
            R.id.nav_filinfo to R.id.liveSectionFragment, R.id.nav_videos to R.id.videosFragment,
            R.id.nav_podcasts to R.id.podcastsFragment, R.id.nav_account to R.id.accountFragment,
        )) {
            main.findViewById<View>(item)!!.performClick()
            waitUntil { destination(main) == destination }
        }
        // From the account destination, the logo brings la une and its articles back.
        main.binding.includeToolbar.ivLogo.performClick()
        waitUntil { destination(main) == R.id.laUneFragment }
        waitForTexts(main, "Premier titre")

        clickText(main, "Alertez-nous")
        val alert = follow(nextStarted()!!) as AlertActivity
        // The alert activity's web view must end up on the stub server's alert page.
        waitUntil { alert.findViewById<WebView>(R.id.wvWebView)?.let { shadowOf(it).lastLoadedUrl } == "${stubs.server.url()}/alert" }
    }

    @Test
    fun theMenuShowsTheWeatherAndOpensASectionThatBackLeavesForLaUneThenTheApp() = stubs {
        sections()
        // Per day: its name, an icon, then three temperatures; the assertions below expect the
        // first one for today (21°) and the second and third for Mardi (10° / 16°).
        forecasts.putForecast(forecastsFile, "Lundi", "sun", 21, 12, 22)
        forecasts.putForecast(forecastsFile, "Mardi", "rain", 15, 10, 16)
        forecasts.putForecast(forecastsFile, "Mercredi", "cloud", 17, 17, 17)
    }.use {
        val main = startSignedIn(it) as MainActivity
        openMenu(main)
        // Today gives its temperature, the next days their lowest and highest.
        waitForTexts(main, "Lundi", "21°", "Mardi", "10° / 16°", "Mercredi", "17°")
        clickText(main, "Sport")
        waitForTexts(main, "Match nul")
        // The nav state now names the section picked in the menu.
        assertEquals("Sport", main.viewModel.navState().value!!.section.name)

        main.onBackPressedDispatcher.onBackPressed()
        // Back from Sport posts a Pop to la une rather than finishing.
        waitUntil { main.viewModel.navState().value is NavState.Pop }
        assertEquals("La Une", main.viewModel.navState().value!!.section.name)
        waitForTexts(main, "Premier titre")
        // Nothing left before La Une: back leaves the app.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
        // The application also records that the finish came from a back press.
        assertTrue((main.application as RTLApplication).finishFromBackPress)
    }

    /** Back as the system sends it, then waits for the destination it leads to. */
    private fun back(main: MainActivity, to: Int) {
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { destination(main) == to }
    }

    @Test
    fun backLeavesMonCompteAndNotificationsForLaUneThenTheApp() = stubs { sections() }.use {
        val main = startSignedIn(it) as MainActivity
        waitForTexts(main, "Premier titre")
        // Leaving the account tab by back must land on la une with the bottom bar shown.
        main.findViewById<View>(R.id.nav_account)!!.performClick()
        waitUntil { destination(main) == R.id.accountFragment }
        back(main, R.id.laUneFragment)
        assertEquals(View.VISIBLE, main.binding.bottomNavigationView.visibility)
        openMenu(main)
        // Notifications has no text to match in the menu, so it is clicked by its content
        // description.
        clickDescription(main, main.getString(R.string.menu_notifications))
        waitUntil { destination(main) == R.id.notificationFragment }
        back(main, R.id.laUneFragment)
        // A third back, from la une, finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theLaUneTabAndTheLogoBringMaUneBackToLaUneAndTheLogoShowsTheBarAfterMonCompte() = stubs {
        sections()
        editorial.putArticle("102", "Second titre", listOf("une"))
        // The for-you widget gives la une a Pour vous block whose Voir tout leads to the own-page
        // destination.
        editorial.putWidget("apps_widgets", "fy", "Pour vous", options = mapOf("type" to "FOR_YOU"))
    }.use {
        val main = startSignedIn(it) as MainActivity
        // The same round trip runs twice, first through the la une tab, then through the logo.
        for (laUne in listOf(main.findViewById<View>(R.id.nav_laune)!!, main.binding.includeToolbar.ivLogo)) {
            waitForTexts(main, "Pour vous")
            clickText(main, "Voir tout")
            waitUntil { destination(main) == R.id.ownPageFragment }
            laUne.performClick()
            waitUntil { destination(main) == R.id.laUneFragment }
        }
        main.findViewById<View>(R.id.nav_account)!!.performClick()
        waitUntil { destination(main) == R.id.accountFragment }
        main.binding.includeToolbar.ivLogo.performClick()
        waitUntil { destination(main) == R.id.laUneFragment }
        // The logo pressed from the account must also bring the bottom bar back.
        assertEquals(View.VISIBLE, main.binding.bottomNavigationView.visibility)
    }

    @Test
    fun monCompteAskedForByALinkOpensOnceSoOneBackLeavesIt() = stubs { sections() }.use {
        startSignedIn(it)
        // A deep link to the account view starts the main activity again, and it is followed to
        // reach the account destination.
        open("rtlapp://view/account")
        val main = follow(waitForStarted()) as MainActivity
        waitUntil { destination(main) == R.id.accountFragment }
        // A single back reaching la une shows the account destination was pushed only once.
        back(main, R.id.laUneFragment)
    }
}
