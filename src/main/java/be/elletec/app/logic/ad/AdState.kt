/*
 * Lifecycle of one ad placement and its type. Loaded states copy the placement and type from the
 * state they follow, so matching on ad still works after each transition.
 */
package be.elletec.app.logic.ad

import be.misafen.library.editorial.ads.AdPlacement
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.smartadserver.android.library.model.SASNativeAdElement
import com.smartadserver.android.library.ui.SASBannerView

/**
 * Class to register ad values
 */
sealed class AdState (val ad: AdPlacement, val adType: AdType) {

    class Loading(ad: AdPlacement, adType: AdType) : AdState(ad, adType)

    class SmartAdLoaded(
        previousState: AdState,
        val adBanner: SASBannerView? = null,
        val adNative: SASNativeAdElement? = null
    ) : AdState(previousState.ad, previousState.adType)

    /**
     * Only this state counts as already loaded in AdManager.
     */
    class GAMLoaded(
        previousState: AdState,
        val unitId : String,
        val adRequest: AdManagerAdRequest
    )  : AdState(previousState.ad, previousState.adType)
}
