// Stand-in for the in-read video ad SDK's listener (the SDK is not served).
package tv.melsadex.sdk

import tv.melsadex.sdk.renderer.InReadAdView

interface InReadAdListener {

    fun adOpportunityTrackerView(adOpportunityTrackerView: AdOpportunityTrackerView)

    fun onAdReceived(adContainer: InReadAdView, ratio: AdRatio)

    fun onAdRatioUpdate(ratio: AdRatio)

    fun onFailToReceiveAd(errorMessage: String)

    fun onAdImpression()

    fun onAdError(code: Int, message: String)

    fun onAdClicked()

    fun onAdClosed()
}
