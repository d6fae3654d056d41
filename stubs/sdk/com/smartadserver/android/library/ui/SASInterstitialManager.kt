// Stand-in for the Smart AdServer SDK's interstitial loader (no registry serves the SDK). There is
// no ad server here: every load reports to the listener that no ad came, so nothing is showable.
package com.smartadserver.android.library.ui

import android.content.Context
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement

class SASInterstitialManager(context: Context, val placement: SASAdPlacement) {

    private var listener: InterstitialListener? = null

    val isShowable = false

    fun setInterstitialListener(listener: InterstitialListener) {
        this.listener = listener
    }

    /** Releases the manager: it calls its listener no more. */
    fun onDestroy() {
        listener = null
    }

    fun loadAd() {
        listener?.onInterstitialAdFailedToLoad(this, Exception("No ad"))
    }

    fun show() {
        listener?.onInterstitialAdFailedToShow(this, Exception("No ad loaded"))
    }

    interface InterstitialListener {

        fun onInterstitialAdLoaded(interstitialManager: SASInterstitialManager, adElement: SASAdElement)

        fun onInterstitialAdFailedToLoad(interstitialManager: SASInterstitialManager, e: Exception)

        fun onInterstitialAdShown(interstitialManager: SASInterstitialManager)

        fun onInterstitialAdFailedToShow(interstitialManager: SASInterstitialManager, e: Exception)

        fun onInterstitialAdDismissed(interstitialManager: SASInterstitialManager)

        fun onInterstitialAdClicked(interstitialManager: SASInterstitialManager)

        fun onInterstitialAdVideoEvent(interstitialManager: SASInterstitialManager, event: Int)
    }
}
