/*
 * Holds one process-wide CanTrack, so all callers share the same repeat-view state.
 */
package be.elletec.app.data.tracking

import be.elletec.app.domain.interfaces.ICanTrackingApp

object ManagerTrackingState {
    val fragmentsCanTrackState: ICanTrackingApp = CanTrack()
}
