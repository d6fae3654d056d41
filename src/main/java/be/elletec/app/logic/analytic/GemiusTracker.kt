/*
 * Reports Gemius events to the Gemius audience SDK as full page views that carry the String
 * parameters. Other events and custom-named calls are ignored.
 */
package be.elletec.app.logic.analytic

import android.content.Context

import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.analytics.gemius.GemiusEvent

import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent

class GemiusTracker(private val context: Context) : AnalyticsTracker {

    override fun track(event: EventInterface, parameters: Map<String, Any>) {
        if (event !is GemiusEvent) return

        try {
            val audienceEvent = AudienceEvent(context)
            audienceEvent.setEventType(BaseEvent.EventType.FULL_PAGEVIEW)

            // Only String values become extra parameters, so {"section": "news", "count": 3} sends
            // just section.
            parameters.forEach { (key, value) ->
                if (value is String) {
                    audienceEvent.addExtraParameter(key, value)
                }
            }
            Logger.d("Gemius: track $event: $parameters")
            audienceEvent.sendEvent()
        } catch (error: NoClassDefFoundError) {
            Logger.e("Gemius: track", error)
        }
    }

    override fun track(customName: String, parameters: Map<String, Any>) {
    }
}
