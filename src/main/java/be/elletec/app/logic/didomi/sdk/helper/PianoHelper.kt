/*
 * Initializes Piano Analytics from the given context with a fixed collection host and a site
 * number parsed from a string.
 */
package be.elletec.app.logic.didomi.sdk.helper

import android.content.Context
import io.piano.android.analytics.Configuration
import io.piano.android.analytics.PianoAnalytics

object PianoHelper  {

    fun initPianoAnalytics(context: Context) : PianoAnalytics
            = PianoAnalytics.init(
                context,
                Configuration.Builder(
                    "logs1412.xiti.com",
                    Integer.parseInt("000000")).build())
}
