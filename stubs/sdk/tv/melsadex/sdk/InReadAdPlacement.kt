// Stand-in for the in-read video ad SDK's placement (the SDK is not served). There is no ad server
// here: every request reports to the listener that no ad came.
package tv.melsadex.sdk

class InReadAdPlacement {

    fun requestAd(settings: AdRequestSettings, listener: InReadAdListener) {
        listener.onFailToReceiveAd("No ad")
    }
}
