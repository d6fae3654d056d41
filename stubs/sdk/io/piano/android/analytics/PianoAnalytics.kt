// Stand-in for the Piano analytics SDK's entry point (no registry serves the SDK). Nothing is sent:
// there is no analytics service here.
package io.piano.android.analytics

import android.content.Context
import io.piano.android.analytics.model.Event

class PianoAnalytics private constructor(val configuration: Configuration) {

    val privacyModesStorage = PrivacyModesStorage()

    fun sendEvents(vararg events: Event) = Unit

    companion object {
        @JvmStatic
        fun init(context: Context, configuration: Configuration) = PianoAnalytics(configuration)
    }
}
