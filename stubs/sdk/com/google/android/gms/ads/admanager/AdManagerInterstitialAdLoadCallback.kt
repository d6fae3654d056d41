// Stand-in for the Google Mobile Ads SDK's interstitial load callback (the SDK with this API is not
// served whole).
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.LoadAdError

abstract class AdManagerInterstitialAdLoadCallback {

    open fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) = Unit

    open fun onAdFailedToLoad(adError: LoadAdError) = Unit
}
