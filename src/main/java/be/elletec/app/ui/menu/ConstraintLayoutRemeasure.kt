/*
 * Requests a remeasure when invoked by flipping a boolean Compose state and marking the inline
 * constraint set as known dirty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.menu

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ConstraintLayoutRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : Function0<Unit> {

    override fun invoke() {
        // Toggling rather than assigning true means the value differs on every call, so each
        // invocation is a real state change that observers see.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
