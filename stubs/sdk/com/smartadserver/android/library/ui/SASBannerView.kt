// Stand-in for the Smart AdServer SDK's banner view (no registry serves the SDK): a plain view.
// There is no ad server here: each placement asked for is kept, and every load reports to the
// listener that no ad came.
package com.smartadserver.android.library.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement

class SASBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: BannerListener? = null

    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    fun loadAd(placement: SASAdPlacement) {
        requests += placement
        listener?.onBannerAdFailedToLoad(this, Exception("No ad"))
    }

    companion object {
        /** The placements banners were asked for. */
        val requests = java.util.concurrent.CopyOnWriteArrayList<SASAdPlacement>()
    }

    interface BannerListener {

        fun onBannerAdLoaded(banner: SASBannerView, adElement: SASAdElement)

        fun onBannerAdFailedToLoad(banner: SASBannerView, e: Exception)

        fun onBannerAdClicked(banner: SASBannerView)

        fun onBannerAdExpanded(banner: SASBannerView)

        fun onBannerAdCollapsed(banner: SASBannerView)

        fun onBannerAdResized(banner: SASBannerView)

        fun onBannerAdClosed(banner: SASBannerView)

        fun onBannerAdVideoEvent(banner: SASBannerView, event: Int)
    }
}
