// Stand-in for the Google Mobile Ads SDK's native ad options (the SDK with this API is not served
// whole): the app asks for the defaults.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {

    class Builder {

        fun build() = NativeAdOptions()
    }
}
