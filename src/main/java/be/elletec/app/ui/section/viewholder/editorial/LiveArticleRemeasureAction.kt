@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.section.viewholder.editorial

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

// Forces a remeasure by toggling the requester state and marking the constraint set dirty.
internal class LiveArticleRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {


    override fun invoke() {
        // Flipping the value always produces a change, whatever the current state.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Marks the constraints dirty so the next measure rebuilds them.
        constraintSet.knownDirty = true
    }
}
