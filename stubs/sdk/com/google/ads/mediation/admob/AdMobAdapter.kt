// Stand-in for the Google Mobile Ads AdMob adapter class (the Ads SDK with this API is not served
// whole): the app names it as the key of the extras it adds to a request.
package com.google.ads.mediation.admob

class AdMobAdapter
