// Stand-in for the Google Mobile Ads SDK's banner view (the SDK with this API is not served whole):
// a plain view. There is no ad server here: each request is kept (unit and request), and every load
// reports to the listener that no ad came.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView(context: Context) : FrameLayout(context) {

    var adUnitId: String? = null

    var adListener: AdListener? = null

    private var adSizes: List<AdSize> = emptyList()

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
    }

    fun loadAd(request: AdManagerAdRequest) {
        requests += adUnitId to request
        adListener?.onAdFailedToLoad(LoadAdError("No ad"))
    }

    fun destroy() {
        adListener = null
    }

    companion object {
        /** The banner requests made, by ad unit. */
        val requests = java.util.concurrent.CopyOnWriteArrayList<Pair<String?, AdManagerAdRequest>>()
    }
}
