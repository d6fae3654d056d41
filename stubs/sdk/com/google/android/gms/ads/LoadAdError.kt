// Stand-in for the Google Mobile Ads SDK's load error (the SDK with this API is not served whole).
package com.google.android.gms.ads

class LoadAdError(val message: String)
