// Stand-in for the Smart AdServer SDK's native ad (no registry serves the SDK). No native ad is ever
// loaded here.
package com.smartadserver.android.library.model

import android.view.View

class SASNativeAdElement(
    val title: String?,
    val sponsored: String?,
    val clickUrl: String?,
    val icon: ImageElement?,
    val coverImage: ImageElement?,
    val mediaElement: MediaElement?
) {

    /** Clicks and impressions of the view would be counted for the ad: there is no ad server. */
    fun registerView(view: View) = Unit

    class ImageElement(val url: String)

    class MediaElement
}
