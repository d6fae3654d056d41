/*
 * Holds loaded ads of two ad libraries by string key. Banner views and native ads each have a save
 * method and a giveMe getter of the same type. Each getter's result is nullable, so callers must
 * handle a key that has nothing stored. clearViewsCache empties the whole store.
 */
package be.elletec.app.domain.interfaces

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.smartadserver.android.library.model.SASNativeAdElement
import com.smartadserver.android.library.ui.SASBannerView

interface IAdViewManager {
    fun giveMeGamAd(key: String): AdManagerAdView?
    fun saveAdView(key: String, loadedView: AdManagerAdView)
    fun saveSmartAd(key: String, loadedView: SASBannerView)
    fun saveGAMNativeAd(key: String, nativeAd: NativeAd)
    fun saveSmartNativeAd(key: String, nativeAd: SASNativeAdElement)
    fun giveMeSmartAd(key: String): SASBannerView?
    fun clearViewsCache()
    fun giveMeSmartNativeAd(key: String): SASNativeAdElement?
    fun giveMeGAMNativeAd(key: String): NativeAd?
}
