// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
// Open Measurement of the ad views: nothing to measure without ads.
package com.ooyala.pulse;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OmidAdSession {

    public static void createOmidAdSession(PulseVideoAd ad, Context context, View adView, List<View> friendlyObstructions) {
    }

    public static void registerAdView(View adView) {
    }
}
