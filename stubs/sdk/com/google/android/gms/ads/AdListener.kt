// Stand-in for the Google Mobile Ads SDK's ad listener (the SDK with this API is not served whole).
package com.google.android.gms.ads

abstract class AdListener {

    open fun onAdLoaded() = Unit

    open fun onAdFailedToLoad(error: LoadAdError) = Unit
}
