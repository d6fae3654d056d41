/*
 * Fans each tracking call out to every registered AnalyticsTracker, in registration order.
 */
package be.elletec.app.logic.analytic

import be.misafen.library.analytics.AnalyticsManager
import be.misafen.library.core.analytics.EventInterface

class Tracker(private val analyticsManager: AnalyticsManager) {

    private var trackers: MutableList<AnalyticsTracker> = mutableListOf()

    /**
     * Anything that isn't an AnalyticsTracker is silently dropped, and adding one tracker twice
     * makes it receive every event twice.
     */
    fun add(tracker: Any) {
        if (tracker is AnalyticsTracker) {
            trackers.add(tracker)
        }
    }

    fun track(key: EventInterface, vararg value: Any) {
        // The analytics manager turns the positional values into a named map once, and that same
        // map is passed to every tracker.
        val map = analyticsManager.parametersInputList(key, value.asList())
        trackers.forEach {
            it.track(key, map)
        }
    }

    fun track(key: String, value: Map<String, Any>) {
        trackers.forEach {
            it.track(key, value)
        }
    }
}
