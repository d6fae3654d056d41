/*
 * Configures the Smart AdServer SDK when an instance is created and loads native, banner and
 * interstitial ads through it. Each placement comes from a tag that wallyTagManager loads for an
 * Ad and that toSASAdPlacement converts. loadAd first passes the base-class gate, then sends
 * native requests to loadNative and every other type to loadBanner, wrapping the result in
 * AdState.SmartAdLoaded. Interstitials take two calls in order: loadInterstitialAd prepares a
 * manager and records the loaded element, and displayInterstitialAd later hands that manager out
 * and clears both fields. Load results and failures arrive through SDK listener callbacks rather
 * than return values.
 */
package be.elletec.app.logic.ad.smartad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.ads.Ad
import be.misafen.library.editorial.ads.wallytag.WallyTagManager
import be.elletec.app.extensions.toSASAdPlacement
import be.elletec.app.logic.ad.AdManager
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.logic.ad.InterstitialAd
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.model.SASNativeAdElement
import com.smartadserver.android.library.model.SASNativeAdManager
import com.smartadserver.android.library.ui.SASBannerView
import com.smartadserver.android.library.ui.SASInterstitialManager
import com.smartadserver.android.library.util.SASConfiguration
import org.kodein.di.instance

class SmartAdManager(context: Context) : AdManager(context) {

    private val wallyTagManager: WallyTagManager by instance()

    /**
     * Holds the newest manager created by loadInterstitialAd until displayInterstitialAd consumes
     * or destroys it.
     */
    private var interstitialManager: SASInterstitialManager? = null
    /**
     * Set only when the SDK reports a loaded interstitial; displayInterstitialAd requires it to be
     * non-null before handing out the manager.
     */
    private var sasAdElement: SASAdElement? = null

    init {
        SASConfiguration.getSharedInstance()
            .configure(appContext, 0) // Smart AdServer site id

        SASConfiguration.getSharedInstance().isAutomaticLocationDetectionAllowed = false
        // The constant is in milliseconds, so 3 * 1000 gives a 3000 ms timeout, set on the shared
        // configuration rather than on one manager.
        SASConfiguration.getSharedInstance().setAdCallTimeout(INTERSTITIAL_TIMEOUT)

        SASConfiguration.getSharedInstance().isLoggingEnabled = false
    }

    override suspend fun loadAd(
        adState: AdState,
        onSuccess: (adState: AdState) -> Unit,
        onError: (t: Throwable) -> Unit
    ): Boolean {
        // The base class decides whether this request may proceed; on false neither callback is
        // invoked here.
        if (!super.loadAd(adState, onSuccess, onError))
            return false

        try {
            // Tag loading and placement conversion can throw; the catch below reports any such
            // failure through onError.
            val wallyTag = wallyTagManager.loadTag(adState.ad, CachePolicy.AUTO)
            val sasAdPlacement = wallyTag.toSASAdPlacement()

            // Only NATIVE_AD produces a native element; any other AdType is served as a banner
            // view.
            if (adState.adType == AdType.NATIVE_AD) {
                loadNative(
                    sasAdPlacement = sasAdPlacement,
                    onAdLoaded = { ad ->
                        setLoadingState(adState, false)
                        onSuccess(
                            AdState.SmartAdLoaded(
                                previousState = adState,
                                adNative = ad
                            )
                        )
                    },
                    onError = { e ->
                        setLoadingState(adState, false)
                        onError(e)
                    }
                )
            } else {
                loadBanner(
                    sasAdPlacement = sasAdPlacement,
                    onAdLoaded = { ad ->
                        setLoadingState(adState, false)
                        onSuccess(
                            AdState.SmartAdLoaded(
                                previousState = adState,
                                adBanner = ad
                            )
                        )
                    },
                    onError = { e ->
                        setLoadingState(adState, false)
                        onError(e)
                    }
                )
            }
            // True means the SDK request was started, not that an ad arrived; the outcome comes
            // later through onSuccess or onError.
            return true
        } catch (t: Throwable) {
            // A failure before the SDK call returns resets the loading state and reports the
            // error, then the method returns false.
            setLoadingState(adState, false)
            onError(t)
        }
        return false
    }

    override suspend fun loadInterstitialAd(activity: Activity) {
        // The base class decides whether enough time has passed; otherwise the call only logs and
        // returns.
        if (!canLoadInterstitial()) {
            Logger.d("SmartAd not time to load interstitial")
            return
        }

        try {
            // Interstitial tags are always looked up with this fixed section and interstitial
            // pair.
            val ad = Ad("section", "interstitial")
            val wallyTag = wallyTagManager.loadTag(ad, CachePolicy.AUTO)
            val sasAdPlacement = wallyTag.toSASAdPlacement()

            val sasInterstitialManager = SASInterstitialManager(appContext, sasAdPlacement)

            sasInterstitialManager.setInterstitialListener(object :
                SASInterstitialManager.InterstitialListener {
                override fun onInterstitialAdLoaded(
                    sasInterstitialManager: SASInterstitialManager,
                    sasAdElement: SASAdElement
                ) {
                    Logger.e("SmartAd onInterstitialAdLoaded")
                    // Recording the element lets displayInterstitialAd tell a manager with a
                    // loaded ad from one that only exists.
                    this@SmartAdManager.sasAdElement =
                        sasAdElement

                    InterstitialAd.markAdLoaded()
                }

                override fun onInterstitialAdFailedToLoad(
                    sasInterstitialManager: SASInterstitialManager,
                    e: Exception
                ) {
                    // A failed load is only logged; no callback reaches the caller.
                    Logger.e("SmartAd onInterstitialAdFailedToLoad", e)
                }

                override fun onInterstitialAdShown(sasInterstitialManager: SASInterstitialManager) {

                }

                override fun onInterstitialAdFailedToShow(
                    sasInterstitialManager: SASInterstitialManager,
                    e: Exception
                ) {

                }

                override fun onInterstitialAdDismissed(sasInterstitialManager: SASInterstitialManager) {

                }

                override fun onInterstitialAdClicked(sasInterstitialManager: SASInterstitialManager) {

                }

                override fun onInterstitialAdVideoEvent(
                    sasInterstitialManager: SASInterstitialManager,
                    i: Int
                ) {
                }
            })
            // The new manager starts loading before the previous one is destroyed and replaced, so
            // the field ends up pointing to the newest manager.
            sasInterstitialManager.loadAd()
            interstitialManager?.onDestroy()
            interstitialManager = sasInterstitialManager
        } catch (t: Throwable) {
            Logger.e("SmartAd loadInterstitialAd exception", t)
        }
    }

    override suspend fun displayInterstitialAd(
        activity: Activity,
        onAdLoaded: (ad: Any) -> Unit,
        onError: (t: Throwable) -> Unit
    ) {
        // A local copy keeps the null check and the later use on the same instance.
        val mAdManager = interstitialManager
        // The manager itself is passed as Any; if it is null, not showable or no element was
        // recorded, it is destroyed and neither callback runs.
        if (mAdManager != null && mAdManager.isShowable && sasAdElement != null)
            onAdLoaded(mAdManager)
        else
            mAdManager?.onDestroy()

        // Both fields are cleared in every branch, so each prepared interstitial is handed out at
        // most once and a new loadInterstitialAd call is needed before the next display.
        sasAdElement = null
        interstitialManager = null
    }

    private fun loadNative(
        sasAdPlacement: SASAdPlacement,
        onAdLoaded: (SASNativeAdElement) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A fresh native manager is created for each request and not kept in a field; its listener
        // only forwards the load result.
        val sasNativeAdManager = SASNativeAdManager(appContext, sasAdPlacement)

        sasNativeAdManager.setNativeAdListener(object : SASNativeAdManager.NativeAdListener {
            override fun onNativeAdLoaded(sasNativeAdElement: SASNativeAdElement) {
                onAdLoaded(sasNativeAdElement)
            }

            override fun onNativeAdFailedToLoad(e: java.lang.Exception) {
                onError(e)
            }
        })

        sasNativeAdManager.loadNativeAd()
    }

    private fun loadBanner(
        sasAdPlacement: SASAdPlacement,
        onAdLoaded: (SASBannerView) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Matching the parent in both directions makes the banner fill whatever container it is
        // later added to.
        val bannerView = SASBannerView(appContext)
        bannerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        bannerView.setBannerListener(object : SASBannerView.BannerListener {
            override fun onBannerAdLoaded(
                currentbanner: SASBannerView,
                adelementinfo: SASAdElement
            ) {
                // The view itself is returned, not the ad element, so the caller can attach it
                // directly.
                onAdLoaded(bannerView)
            }

            override fun onBannerAdFailedToLoad(
                currentbanner: SASBannerView,
                e: java.lang.Exception
            ) {
                onError(e)
            }

            // The remaining banner events are ignored.
            override fun onBannerAdClicked(banner: SASBannerView) = Unit

            override fun onBannerAdExpanded(banner: SASBannerView) = Unit

            override fun onBannerAdCollapsed(banner: SASBannerView) = Unit

            override fun onBannerAdResized(banner: SASBannerView) = Unit

            override fun onBannerAdClosed(banner: SASBannerView) = Unit

            override fun onBannerAdVideoEvent(banner: SASBannerView, event: Int) = Unit
        })

        bannerView.loadAd(sasAdPlacement)
    }


    companion object {
        // Ad call timeout in milliseconds
        const val INTERSTITIAL_TIMEOUT = 3 * 1000
    }
}
