/*
 * Requests Google Ad Manager ads for ad placements, fetching a WallyTag per placement first and
 * using its unit id and targets. It then builds an ad request from app resources, Cxense segments,
 * the profile email hash, the tag's targets and the Didomi consent. For placement ads, loadAd does
 * not fetch an ad: it reports an AdState.GAMLoaded carrying the unit id and request through the
 * callbacks. Interstitials are fetched through the SDK and held in a field until
 * displayInterstitialAd hands one out. The base AdManager gates both flows, through super.loadAd
 * and canLoadInterstitial.
 */
package be.elletec.app.logic.ad.gam

import android.app.Activity
import android.content.Context
import android.os.Bundle

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.AdPlacement
import be.misafen.library.editorial.ads.wallytag.WallyTagManager
import be.misafen.library.user.UserManager
import be.elletec.app.R
import be.elletec.app.logic.ad.AdManager
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.InterstitialAd
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback


import org.apache.commons.lang3.RandomStringUtils
import org.kodein.di.instance

class GoogleAdManager(context: Context) : AdManager(context) {

    /**
     * Set by the SDK load callback and read by displayInterstitialAd; null means no interstitial
     * is waiting.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null

    private val wallyTagManager: WallyTagManager by instance()
    private val didomiManager: DidomiManager by instance()
    private val cxenseManager: CxenseManager by instance()
    private val adConfig: AdConfig by instance()
    private val userManager: UserManager by instance()

    private val KEY_CXENSE_SEGMENTS = "CxSegments"
    private val KEY_LANG = "lang"
    private val KEY_DN = "dn"
    private val KEY_CORRELATOR = "correlator"

    /**
     * Returns true only when the tag has a unit id; each path past the super check clears the
     * loading state before calling exactly one of onSuccess or onError.
     */
    override suspend fun loadAd(adState: AdState,
                                onSuccess: (AdState) -> Unit,
                                onError: (Throwable) -> Unit): Boolean {

        if (!super.loadAd(adState, onSuccess, onError)) {
            return false
        }

        try {
            // WallyTag
            val wallyTag = wallyTagManager.loadTag(adState.ad, CachePolicy.AUTO)
            // A tag without a unit id counts as a failure, and this check is what makes the
            // non-null assertion below hold.
            if (wallyTag.google.unitId != null) {
                val builder = getPublisherAdRequestBuilder(wallyTag.google.targets, adState.ad)
                val gamState = AdState.GAMLoaded(adState,
                    wallyTag.google.unitId!!,
                    builder)
                setLoadingState(gamState, false)
                onSuccess(gamState)
                return true
            } else {
                setLoadingState(adState, false)
                onError(Exception("WallyTag unitId is null"))
                return false
            }

        } catch (t: Throwable) {
            setLoadingState(adState, false)
            onError(t)
            return false
        }
    }

    private fun getPublisherAdRequestBuilder(extraCustomTargeting: Map<String, String>,
                                             ad: AdPlacement? = null): AdManagerAdRequest {

        // Create the request
        val builder = AdManagerAdRequest.Builder()

        // Add ad content url
        ad?.contentUrl?.let { builder.setContentUrl(it) }

        // Add correlator
        val correlator = RandomStringUtils.random(16, false, true)
        // The correlator is 16 random digits, since letters are off and numbers are on. The same
        // value is also put into the consent bundle added further down.
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply {
            putString(KEY_CORRELATOR, correlator)
        })

        // Add targets
        builder.addCustomTargeting(KEY_DN, appContext.getString(R.string.conf_dfp_domain))
        builder.addCustomTargeting(KEY_LANG, appContext.getString(R.string.conf_dfp_lang))

        // Segments are sent comma-joined, so ["a","b"] becomes "a,b"; the key is left out when the
        // list is empty.
        val segments = cxenseManager.loadSegments()
        if (segments.isNotEmpty()) {
            builder.addCustomTargeting(KEY_CXENSE_SEGMENTS, segments.joinToString(","))
        }

        // PPID
        builder.setPublisherProvidedId(userManager.profile?.emailHash ?: "")

        // The WallyTag targets are added after the fixed dn, lang and segment keys.
        for ((key, value) in extraCustomTargeting) {
            builder.addCustomTargeting(key, value)
        }

        // npa is "1" when Google has no consent from Didomi and "0" when it has.
        val npa = didomiManager.hasConsent(Vendor.GOOGLE).not()

        val extras = Bundle()
        extras.putString("npa", if (npa) "1" else "0")
        extras.putString(KEY_CORRELATOR, correlator)
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

        return builder.build()
    }

    override suspend fun loadInterstitialAd(activity: Activity) {

        if (!canLoadInterstitial()) {
            Logger.d("GoogleAd not time to load interstitial")
            return
        }

        try {
            // With no "interstitial" entry in the config, the return inside run leaves
            // loadInterstitialAd entirely.
            val adPlacement = adConfig.ads["interstitial"] ?: run {
                Logger.e("GoogleAd loadInterstitialAd no ad config")
                return
            }

            // WallyTag

            val wallyTag = wallyTagManager.loadTag(adPlacement, CachePolicy.AUTO)
            if (wallyTag.google.unitId != null) {
                // No placement is passed here, so interstitial requests carry no content URL.
                val builder = getPublisherAdRequestBuilder(wallyTag.google.targets)
                AdManagerInterstitialAd.load(appContext, wallyTag.google.unitId!!, builder, object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        Logger.d("GoogleAd loadInterstitialAd onAdLoaded")
                        this@GoogleAdManager.interstitialAd = interstitialAd
                        // The ad is stored before InterstitialAd is told one is ready, so a
                        // display triggered by that signal finds it.
                        InterstitialAd.markAdLoaded()
                    }

                    // A failed load is only logged, and any previously stored interstitial stays
                    // in place.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Logger.e("GoogleAd loadInterstitialAd onAdFailedToLoad", java.lang.Exception(adError.message))
                    }
                })

            } else {
                Logger.e("GoogleAd loadInterstitialAd unitId is null")
            }

        } catch (t: Throwable) {
            Logger.e("GoogleAd loadInterstitialAd exception", t)
        }
    }

    override suspend fun displayInterstitialAd(activity: Activity,
                                       onAdLoaded: (Any) -> Unit,
                                       onError: (Throwable) -> Unit) {

        // The ad is handed over once and then cleared, so further calls do nothing until another
        // load succeeds. onError is never called here.
        interstitialAd?.let {
            onAdLoaded(it)
            this.interstitialAd = null
        }
    }
}
