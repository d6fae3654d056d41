/*
 * Callback with no arguments that offers its fixed constraint set to the channel using trySend,
 * which does not suspend the caller.
 */
package be.elletec.app.ui.compose.components

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

private class MetadataConstraintLayout1(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) : Function0<Unit> {
    override fun invoke() {
        channel.trySend(constraintSet)
    }
}
