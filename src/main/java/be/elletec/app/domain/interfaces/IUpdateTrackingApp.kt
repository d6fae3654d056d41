/*
 * Passes a view id to tracking through a single update call.
 */
package be.elletec.app.domain.interfaces

interface IUpdateTrackingApp {
    fun update(viewId: String)
}
