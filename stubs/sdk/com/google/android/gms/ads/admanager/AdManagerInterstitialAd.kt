// Stand-in for the Google Mobile Ads SDK's interstitial ad (the SDK with this API is not served
// whole). There is no ad server here: each request is kept (unit and request), and every load
// reports to the callback that no ad came, so no interstitial ever exists.
package com.google.android.gms.ads.admanager

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.LoadAdError

abstract class AdManagerInterstitialAd {

    abstract fun show(activity: Activity)

    companion object {
        /** The interstitial requests made, by ad unit. */
        val requests = java.util.concurrent.CopyOnWriteArrayList<Pair<String, AdManagerAdRequest>>()

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            requests += adUnitId to request
            callback.onAdFailedToLoad(LoadAdError("No ad"))
        }
    }
}
