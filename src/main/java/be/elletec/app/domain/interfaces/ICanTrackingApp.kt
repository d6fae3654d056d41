/*
 * Answers whether tracking is allowed for the view with this id.
 */
package be.elletec.app.domain.interfaces

interface ICanTrackingApp {
    fun canTrackView(viewId: String): Boolean
}
