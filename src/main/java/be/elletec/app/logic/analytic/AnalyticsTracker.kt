/*
 * Contract for trackers that accept either a typed event or a custom name, each with parameters.
 */
package be.elletec.app.logic.analytic

import be.misafen.library.core.analytics.EventInterface

interface AnalyticsTracker {

    fun track(event: EventInterface, parameters: Map<String, Any>)
    fun track(customName: String, parameters: Map<String, Any>)
}
