// Stand-in for the Google Mobile Ads SDK's ad sizes (the SDK with this API is not served whole):
// width and height in dp of the standard banner sizes the app asks for.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val LARGE_BANNER = AdSize(320, 100)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        @JvmField
        val FULL_BANNER = AdSize(468, 60)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)
    }
}
