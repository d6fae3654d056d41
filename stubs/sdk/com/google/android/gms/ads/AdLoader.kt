// Stand-in for the Google Mobile Ads SDK's native ad loader (the SDK with this API is not served
// whole). There is no ad server here: every load reports to the ad listener that no ad came.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(request: AdManagerAdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError("No ad"))
    }

    class Builder(context: Context, val adUnitId: String) {

        private var adListener: AdListener? = null

        /** No native ad ever comes here, so the listener is not kept. */
        fun forNativeAd(listener: (NativeAd) -> Unit) = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adListener)
    }
}
