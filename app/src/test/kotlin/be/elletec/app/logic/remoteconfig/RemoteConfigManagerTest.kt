/*
 * Checks that remote config values, once RemoteConfigManager.fetch has run, change the app's
 * behaviour. A shorter interval between interstitials makes the second article read request an
 * interstitial ad. A flag makes the menu show the saved-articles button. Each test seeds stubbed
 * sections, articles or ad tags, launches the main screen, and checks the effect before and after
 * the fetch.
 */
package be.elletec.app.logic.remoteconfig

import android.view.View
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.remoteConfig
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.ad.InterstitialAd
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    /**
     * Looked up on each access from the Robolectric runtime.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    @Before
    fun mainScreenSeen() {
        // Marks the first-run notifications as already shown for every test.
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        // The recorded interstitial requests are cleared so that one test's requests can't satisfy
        // another test's check.
        AdManagerInterstitialAd.requests.clear()
    }

    /** The values remote config holds (as its defaults, there being no server here), then the app's fetch. */
    private fun remoteValues(vararg values: Pair<String, Any>) {
        remoteConfig(*values)
        app.di.direct.instance<RemoteConfigManager>().fetch()
    }

    /** Reads an article, opened as a notification or a link opens it. */
    private fun read(id: String, title: String) =
        waitForTexts(launch(ArticleDetailActivity::class.java, ArticleDetailActivity.newIntent(app, ArticleContext.SINGLE_ARTICLE, articleId = id)), title)

    @Test
    fun theRemoteIntervalBringsTheInterstitialCloser() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        editorial.putArticle("1", "Le pont rouvre", listOf("une"))
        editorial.putArticle("2", "Nouvelle ligne de tram", listOf("une"))
        // The ad tag supplies the unit id that the interstitial request must carry, checked at the
        // end.
        editorial.putWallyTag("app", "interstitial", mapOf("google" to mapOf("unitId" to "/1234/app/interstitial")))
    }.use {
        // Gives consent to every vendor in Vendor in one committed transaction, so the ads may
        // start.
        Didomi.getInstance().openCurrentUserStatusTransaction().enableVendors(Vendor.entries.map { it.id }).commit()
        // The main screen starts the ads with the consent given.
        launch(MainActivity::class.java)
        read("1", "Le pont rouvre")
        // One article read: with the default interval, no interstitial yet.
        assertTrue(AdManagerInterstitialAd.requests.isEmpty())
        // With an interval of 2, the test expects the second article opened to trigger the
        // interstitial.
        remoteValues("interval_opening_article_between_interstitial" to 2L)
        // Waits until the new interval has reached the ad logic, so the second read is counted
        // under it and not under the default.
        waitUntil { InterstitialAd.canLoadInterstitial() }
        read("2", "Nouvelle ligne de tram")
        waitUntil { AdManagerInterstitialAd.requests.isNotEmpty() }
        // single also checks that exactly one interstitial was requested.
        assertEquals("/1234/app/interstitial", AdManagerInterstitialAd.requests.single().first)
    }

    @Test
    fun theMenuOffersSavedArticlesOnlyWhenRemoteConfigTurnsItOn() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
    }.use {
        // Each call launches a new main screen, so the second reading reflects the values fetched
        // in between.
        fun savedArticles() = launch(MainActivity::class.java).findViewById<View>(R.id.containerSavedArticlesButton)!!.visibility
        assertEquals(View.GONE, savedArticles())
        remoteValues("show_save_article_button" to true)
        assertEquals(View.VISIBLE, savedArticles())
    }
}
