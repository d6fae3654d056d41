/*
 * Forwards Piano events to Piano Analytics as an event named by the event's eventName, with each
 * parameter turned into a string property. Other events and custom-named calls do nothing. Debug
 * logging is gated by a constant flag.
 */
package be.elletec.app.logic.analytic

import android.content.Context
import android.util.Log

import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.PianoEventInterface

import io.piano.android.analytics.PianoAnalytics
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.PropertyName

import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

class PianoAnalyticsTracker(context: Context, val pianoAnalytics: PianoAnalytics) : AnalyticsTracker, DIAware {

    companion object {
        private const val DEBUG_ENABLED = false
    }

    override val di by closestDI(context)


    private fun tryBuildingEvent(eventName: String, parameters: Map<String, Any>): Event {
        return with(Event.Builder(eventName)) {
            // Every value is stringified with toString, so 3 becomes the property value "3" and a
            // list becomes its toString text.
            parameters.forEach {
                properties(Property(PropertyName(it.key), it.value.toString()))
            }
            build()
        }
    }

    override fun track(event: EventInterface, parameters: Map<String, Any>) {
        if (event is PianoEventInterface) {
            pianoAnalytics.sendEvents(
                tryBuildingEvent(event.eventName, parameters)
            )

            // Logging runs after the send, and only when DEBUG_ENABLED is true, which the constant
            // above keeps off.
            log("${event.eventName} - $parameters")
        }
    }

    override fun track(customName: String, parameters: Map<String, Any>) {
    }

    private fun log(tag: String) {
        if (DEBUG_ENABLED) {
            Log.i("TAG", tag)
        }
    }
}
