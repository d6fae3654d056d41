/*
 * Caches loaded ads by key in four separate maps: banner views and native ads from Google Ad
 * Manager, and banner views and native elements from the Smart library. Saving never replaces an
 * entry already held under its key, and lookups return null for unknown keys. clearViewsCache
 * empties all four maps and destroys the Google objects first.
 */
package be.elletec.app.data.managers

import be.elletec.app.domain.interfaces.IAdViewManager

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.smartadserver.android.library.model.SASNativeAdElement
import com.smartadserver.android.library.ui.SASBannerView

class AdViewManager: IAdViewManager {
    private val gamAdViewCache: MutableMap<String, AdManagerAdView> = mutableMapOf()
    private val smartAdCache: MutableMap<String, SASBannerView> = mutableMapOf()
    private val gamNativeCache: MutableMap<String, NativeAd> = mutableMapOf()
    private val smartNativeCache: MutableMap<String, SASNativeAdElement> = mutableMapOf()

    /**
     * The first ad saved under a key wins. A later one is ignored, stays with the caller, and is
     * not destroyed by clearViewsCache.
     */
    override fun saveAdView(key: String, adView: AdManagerAdView) {
        if (gamAdViewCache.containsKey(key).not()) gamAdViewCache[key] = adView
    }

    override fun saveSmartAd(key: String, sasBannerView: SASBannerView) {
        if (smartAdCache.containsKey(key).not()) smartAdCache[key] = sasBannerView
    }

    override fun saveGAMNativeAd(key: String, nativeAd: NativeAd) {
        if (gamNativeCache.containsKey(key).not()) gamNativeCache[key] = nativeAd
    }

    override fun saveSmartNativeAd(key: String, sasNativeAdElement: SASNativeAdElement) {
        if (smartNativeCache.containsKey(key).not()) smartNativeCache[key] = sasNativeAdElement
    }

    override fun giveMeGamAd(key: String): AdManagerAdView? {
        return gamAdViewCache[key]
    }

    override fun giveMeSmartAd(key: String): SASBannerView? {
        return smartAdCache[key]
    }

    override fun giveMeGAMNativeAd(key: String): NativeAd? {
        return gamNativeCache[key]
    }

    override fun giveMeSmartNativeAd(key: String): SASNativeAdElement? {
        return smartNativeCache[key]
    }

    /**
     * Ad Manager views are destroyed before the map is emptied. The Smart banners below are only
     * removed from their map.
     */
    private fun clearGamAdViewCache() {
        if (gamAdViewCache.isNotEmpty()) {
            gamAdViewCache.values.forEach {
                it.destroy()
            }
            gamAdViewCache.clear()
        }
    }

    private fun clearSmartAdCache() {
        if (smartAdCache.isNotEmpty()) smartAdCache.clear()
    }

    /**
     * Google native ads are destroyed the same way before the map forgets them.
     */
    private fun clearGAMNativeAdCache() {
        if (gamNativeCache.isNotEmpty()) {
            gamNativeCache.values.forEach {
                it.destroy()
            }
            gamNativeCache.clear()
        }
    }

    private fun clearSmartNativeAdCache() {
        if (smartNativeCache.isNotEmpty()) smartNativeCache.clear()
    }

    /**
     * Each map has its own keys, so one key can hold one entry of each of the four kinds.
     */
    override fun clearViewsCache() {
        clearGamAdViewCache()
        clearSmartAdCache()
        clearGAMNativeAdCache()
        clearSmartNativeAdCache()
    }
}
