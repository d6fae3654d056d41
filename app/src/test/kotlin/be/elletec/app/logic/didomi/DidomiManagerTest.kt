/*
 * Checks what consent choices switch. With every vendor enabled, the main screen picks the Google
 * ad manager, turns on Gemius user tracking and sets a push listener. With none, La Une's banner
 * goes to Smart and Gemius tracks no user. The SDKs' test builds record requests in static lists,
 * cleared before each test. The stubs give La Une a banner widget, a sponsored widget fetched from
 * Taboola, and a banner tag holding both Google and Smart ids, so the request made shows the
 * manager consent chose. The tests also check live consent changes and the in-feed units an
 * article page gets.
 */
package be.elletec.app.logic.didomi

import android.webkit.WebView
import be.elletec.app.AppRun
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.ad.gam.GoogleAdManager
import be.elletec.app.logic.ad.smartad.SmartAdManager
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import com.gemius.sdk.Config as GemiusConfig
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.smartadserver.android.library.ui.SASBannerView
import com.taboola.android.Taboola
import com.urbanairship.UAirship
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall phone, so that la une's slots are all on screen.
@Config(qualifiers = "w411dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class DidomiManagerTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    /**
     * The lists are static and outlive each test. Without clearing them, single() would also see
     * the previous test's requests.
     */
    @Before
    fun clearAdRequests() {
        AdManagerAdView.requests.clear()
        SASBannerView.requests.clear()
        Taboola.fetches.clear()
    }

    /** La une with a banner slot and a sponsored-content widget, and the ad server ids of the banner. */
    private fun laUneWithAds() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        listOf("Le pont rouvre", "Nouvelle ligne de tram", "Un marché de Noël").forEachIndexed { i, title -> editorial.putArticle("$i", title, listOf("une")) }
        editorial.putWidget("apps_widgets", "90", "banner_top", options = mapOf("type" to "AD", "adPage" to "une", "adPosition" to "banner_top", "positionIndex" to 1))
        editorial.putWidget("apps_widgets", "91", "Sponsorisé", options = mapOf("type" to "PLAYLIST_ADS", "positionIndex" to 2))
        // One tag carries both a Google unit with targets and Smart site, page and format ids for
        // the same slot. Only the one for the chosen manager should be requested.
        editorial.putWallyTag("une", "banner_top", mapOf(
            "google" to mapOf("unitId" to "/1234/app/une", "targets" to mapOf("slot" to "top")),
            "smart" to mapOf("siteId" to 11, "pageId" to 22, "formatId" to 33),
        ))
    }

    /** The main screen, after the user gave (or not) consent to every vendor in the notice. */
    private fun openMain(consent: Boolean) {
        // With consent, every Vendor's id is enabled in one committed transaction before the
        // screen starts. Without it, no choice is committed.
        if (consent) Didomi.getInstance().openCurrentUserStatusTransaction().enableVendors(Vendor.entries.map { it.id }).commit()
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        // As the test's first screen, launch clears AdsDidomiImpl.manager and the interstitial
        // state, so the manager checked later is the one this screen chose.
        launch(MainActivity::class.java)
    }

    /**
     * There must be exactly one Taboola fetch, and it must be for La Une's section url from the
     * editorial stub.
     */
    private fun AppRun.Stubs.taboolaFetch() = Taboola.fetches.single().also { assertEquals(editorial.sectionUrl("une"), it.pageUrl) }

    @Test
    fun withConsentTheScreenStartsGoogleAdsGemiusAndPushAndLaUneRequestsItsAds() = laUneWithAds().use { stubs ->
        openMain(consent = true)
        // The banner request and the Taboola fetch arrive on their own, so both are awaited.
        waitUntil { AdManagerAdView.requests.isNotEmpty() && Taboola.fetches.isNotEmpty() }
        assertTrue(AdsDidomiImpl.manager is GoogleAdManager)
        assertTrue(GemiusConfig.isUserTrackingEnabled())
        assertNotNull(UAirship.shared().pushManager.notificationListener)
        // single fails if the banner was requested more than once.
        val (unit, request) = AdManagerAdView.requests.single()
        assertEquals("/1234/app/une", unit)
        assertEquals("top", request.customTargeting["slot"])
        // Personalised ads: consent was given.
        assertEquals("0", request.networkExtras[AdMobAdapter::class.java]!!.getString("npa"))
        // The fetch's "cex" property follows consent: "true" here and "false" in the test without
        // consent.
        assertEquals("true", stubs.taboolaFetch().extraProperties["cex"])
        // With Google chosen, Smart is never asked for the same slot.
        assertTrue(SASBannerView.requests.isEmpty())
    }

    @Test
    fun withoutConsentLaUneRequestsSmartAdsAndGemiusDoesNotTrackTheUser() = laUneWithAds().use { stubs ->
        openMain(consent = false)
        waitUntil { SASBannerView.requests.isNotEmpty() && Taboola.fetches.isNotEmpty() }
        assertTrue(AdsDidomiImpl.manager is SmartAdManager)
        assertFalse(GemiusConfig.isUserTrackingEnabled())
        // Smart gets the tag's site, page and format ids as longs, 11, 22 and 33.
        with(SASBannerView.requests.single()) { assertEquals(listOf(11L, 22L, 33L), listOf(siteId, pageId, formatId)) }
        assertEquals("false", stubs.taboolaFetch().extraProperties["cex"])
        assertTrue(AdManagerAdView.requests.isEmpty())
    }

    @Test
    fun withoutConsentTheSmartBannerSendsTheTagSTargetsAsKeyValuePairs() = stubs {
        editorial.putSection("main", "une", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        listOf("Le pont rouvre", "Nouvelle ligne de tram", "Un marché de Noël").forEachIndexed { i, title -> editorial.putArticle("$i", title, listOf("une")) }
        editorial.putWidget("apps_widgets", "90", "banner_top", options = mapOf("type" to "AD", "adPage" to "une", "adPosition" to "banner_top", "positionIndex" to 1))
        editorial.putWallyTag("une", "banner_top", mapOf("smart" to mapOf("siteId" to 11, "pageId" to 22, "formatId" to 33,
            "targets" to mapOf("slot" to "top", "zone" to "une"))))
    }.use {
        openMain(consent = false)
        waitUntil { SASBannerView.requests.isNotEmpty() }
        // The Smart tag's targets {slot: top, zone: une} are joined as key=value pairs separated
        // by ";", in the map's order.
        assertEquals("slot=top;zone=une", SASBannerView.requests.single().keywordTargeting)
    }

    @Test
    fun choicesCommittedWhileLaUneIsShownMakeTheFactoriesAgain() = laUneWithAds().use {
        openMain(consent = false)
        waitUntil { AdsDidomiImpl.manager is SmartAdManager }
        // Only the Google, Airship and Gemius vendors change. Enabling and then disabling them
        // flips the manager each way while the main screen stays open.
        val vendors = listOf(Vendor.GOOGLE, Vendor.AIRSHIP, Vendor.GEMIUS).map { it.id }
        Didomi.getInstance().openCurrentUserStatusTransaction().enableVendors(vendors).commit()
        waitUntil { AdsDidomiImpl.manager is GoogleAdManager }
        assertTrue(GemiusConfig.isUserTrackingEnabled())
        Didomi.getInstance().openCurrentUserStatusTransaction().disableVendors(vendors).commit()
        waitUntil { AdsDidomiImpl.manager is SmartAdManager }
        assertFalse(GemiusConfig.isUserTrackingEnabled())
    }

    @Test
    fun withConsentAnArticleGivesItsPageTheGoogleUnitsOfItsInFeedSlots() = stubs {
        // The article has only a body. The in-feed tags sit on page "app" under detail_infeed and
        // detail_infeed_2; the second has no targets.
        editorial.putArticle("1", "Le pont rouvre", fields = mapOf("body" to "<p>Les travaux sont finis.</p>"))
        editorial.putWallyTag("app", "detail_infeed", mapOf("google" to mapOf("unitId" to "/1234/app/infeed", "targets" to mapOf("slot" to "1"))))
        editorial.putWallyTag("app", "detail_infeed_2", mapOf("google" to mapOf("unitId" to "/1234/app/infeed_2")))
    }.use { stubs ->
        openMain(consent = true)
        // openMain shows the main screen first. launch then stops it and shows the article over
        // it.
        val detail = launch(ArticleDetailActivity::class.java, ArticleDetailActivity.newIntent(app, ArticleContext.SINGLE_ARTICLE, articleId = "1"))
        val page = shadowOf(detail.findViewById<WebView>(R.id.webView))
        // Waits until the html loaded into the page holds the second tag's unit. The first tag's
        // unit and targets must then appear as compact JSON.
        waitUntil { page.lastLoadDataWithBaseURL?.data?.contains("/1234/app/infeed_2") == true }
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("\"unitId\":\"/1234/app/infeed\",\"targets\":{\"slot\":\"1\"}"))
        // The slots' tags are those of the article's web script.
        assertEquals(listOf("dfp", "dfp"), stubs.server.requests().filter { it.path == "/api/wallytag.json" }.map { it.query["type"] })
    }
}
