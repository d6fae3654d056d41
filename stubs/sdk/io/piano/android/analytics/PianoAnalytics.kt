// Stand-in for the Piano analytics SDK's entry point (no registry serves the SDK). Nothing is sent:
// there is no analytics service here; the events are kept.
package io.piano.android.analytics

import android.content.Context
import io.piano.android.analytics.model.Event

class PianoAnalytics private constructor(val configuration: Configuration) {

    val privacyModesStorage = PrivacyModesStorage()

    fun sendEvents(vararg events: Event) {
        sentEvents += events
    }

    companion object {
        /** The events sent, in order. */
        val sentEvents = java.util.concurrent.CopyOnWriteArrayList<Event>()

        @JvmStatic
        fun init(context: Context, configuration: Configuration) = PianoAnalytics(configuration)
    }
}
