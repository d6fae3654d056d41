/*
 * Allows tracking only on the first of consecutive calls with the same view id. Each call updates
 * the counter, and a count of 2 or more means a repeat.
 */
package be.elletec.app.data.tracking

import be.elletec.app.domain.interfaces.ICanTrackingApp
import be.elletec.app.domain.interfaces.IUpdateTrackingApp

class CanTrack : ICanTrackingApp {
    private val updateTrackingApp: IUpdateTrackingApp = UpdateTrackingApp()

    override fun canTrackView(viewId: String): Boolean {
        updateTrackingApp.update(viewId)
        // The cast relies on the counter always being the UpdateTrackingApp created above.
        val currentViewCount = (updateTrackingApp as UpdateTrackingApp).views[viewId] ?: 1
        val canTrack = currentViewCount < 2
        return canTrack
    }
}
