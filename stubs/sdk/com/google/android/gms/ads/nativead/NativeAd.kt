// Stand-in for the Google Mobile Ads SDK's native ad (the SDK with this API is not served whole).
// No native ad is ever loaded here.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {

    abstract val headline: String?

    abstract val advertiser: String?

    abstract val images: List<Image>

    abstract fun destroy()

    abstract class Image {

        abstract val drawable: Drawable?
    }
}
