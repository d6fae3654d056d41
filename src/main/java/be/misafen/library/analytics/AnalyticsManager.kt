/*
 * Builds analytics parameter maps: the mediator fills the map from the event and inputs, then one
 * page or screen key is added depending on the event kind.
 */
package be.misafen.library.analytics

import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.PianoEventInterface

class AnalyticsManager(private val mediator: AnalyticsMediator) {

    fun parameters(event: EventInterface, vararg input: Any): Map<String, Any> {
       // Varargs become a list, so a call with no extra arguments passes an empty list, not null.
       return parametersInputList(event, input.asList())
    }

    fun parametersInputList(event: EventInterface, input: List<Any>? = null): Map<String, Any> {
        val map = mediator.parametersInputList(event, linkedMapOf(), input)
        // Piano events get pagetype, and all others get screen_class; a null value adds no key.
        if (event is PianoEventInterface) {
            event.`pageType`?.also { map["pagetype"] = it }
        } else {
            event.`screenClass`?.also { map["screen_class"] = it }
        }
        // The result is copied into a read-only map, so callers cannot change it.
        return map.toMap()
    }

    // Intentionally empty.
    fun doNotCall1(
        firebaseEvent: FirebaseEvent,
        pianoEvent: PianoEvent,
        coreFirebaseEvent: be.misafen.library.core.analytics.FirebaseEvent
    ) {
    }
}
