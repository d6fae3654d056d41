// Stand-in for the Smart AdServer SDK's native ad loader (no registry serves the SDK). There is no
// ad server here: every load reports to the listener that no ad came.
package com.smartadserver.android.library.model

import android.content.Context

class SASNativeAdManager(context: Context, val placement: SASAdPlacement) {

    private var listener: NativeAdListener? = null

    fun setNativeAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun loadNativeAd() {
        listener?.onNativeAdFailedToLoad(Exception("No ad"))
    }

    interface NativeAdListener {

        fun onNativeAdLoaded(nativeAdElement: SASNativeAdElement)

        fun onNativeAdFailedToLoad(e: Exception)
    }
}
