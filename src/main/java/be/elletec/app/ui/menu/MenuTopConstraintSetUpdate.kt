/*
 * Each call wraps the ConstraintLayout scope's container object, cloned, in a RawConstraintSet.
 * The suppressed visibility errors give access to the library's internal RawConstraintSet and
 * containerObject. The first call stores the set in both start and end states; once both are
 * non-null, each later set goes to the channel instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.menu

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class MenuTopConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val constraints = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot seeds both states; later ones are sent through the channel.
        if (start.value != null && end.value != null) {
            // trySend returns at once without suspending.
            channel.trySend(constraints)
        } else {
            start.value = constraints
            end.value = start.value
        }
    }
}
