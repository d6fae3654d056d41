/*
 * A no-argument callback that offers its constraint set to the channel with trySend. The call
 * never suspends, and its result is ignored.
 */
package be.elletec.app.ui.compose.components

import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

class NormalArticleChannelSend(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
): () -> Unit {

    override operator fun invoke() {
        channel.trySend(constraintSet)
    }
}
