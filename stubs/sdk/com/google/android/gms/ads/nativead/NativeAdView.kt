// Stand-in for the Google Mobile Ads SDK's native ad view (the SDK with this API is not served
// whole): a plain container that keeps the ad and the views the app names for it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var nativeAd: NativeAd? = null

    var headlineView: View? = null

    var imageView: View? = null
}
