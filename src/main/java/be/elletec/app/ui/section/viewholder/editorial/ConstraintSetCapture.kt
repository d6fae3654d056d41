/*
 * Each call snapshots the layout scope's current container into a RawConstraintSet. The first
 * capture seeds both the start and end states with the same set, and once both hold a value, later
 * snapshots go to the channel instead of replacing them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.section.viewholder.editorial

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        RawConstraintSet(scope.containerObject.clone()).apply {
            if (start.value != null && end.value != null) {
                // trySend does not suspend, and if the channel cannot take the value, this
                // snapshot is dropped.
                channel.trySend(this)
            } else {
                start.value = this
                end.value = this
            }
        }
    }
}
