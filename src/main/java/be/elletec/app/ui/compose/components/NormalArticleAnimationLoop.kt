/*
 * Turns constraint sets received on a channel into MotionLayout transitions. The target is stored
 * in whichever of startConstraint or endConstraint is not currently shown, progress is animated
 * toward that side, and direction is then flipped. The caller shares direction, progress and both
 * constraint states, and the loop returns only when the channel is closed.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

class NormalArticleAnimationLoop(
    private val channel: Channel<ConstraintSet>,
    private val direction: MutableIntState,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val animateChangesSpec: AnimationSpec<Float>,
    private val finishedAnimationListener: (() -> Unit)?,
    private val startConstraint: MutableState<ConstraintSet>,
    private val endConstraint: MutableState<ConstraintSet>
) {

    suspend operator fun invoke() {
        for (constraintSet in channel) {
            // If another set is already queued, that newer one is used and the current one is
            // dropped. Only one extra element is drained per pass.
            val newNextConstraintSet = channel.tryReceive().getOrNull() ?: constraintSet
            // With direction 1 the layout rests at the start set (progress 0), so that set is the
            // one on screen.
            val currentEnd = if (direction.intValue == 1) {
                startConstraint.value
            } else {
                endConstraint.value
            }
            // Let the progress animation run
            if (newNextConstraintSet != currentEnd) {
                if (direction.intValue == 1) {
                    endConstraint.value = newNextConstraintSet
                } else {
                    startConstraint.value = newNextConstraintSet
                }
                // This suspends until the animation finishes, so later sends wait in the channel.
                // For example, with direction 1 progress goes 0 to 1, then direction becomes 0 and
                // the next target goes into startConstraint.
                progress.animateTo(direction.intValue.toFloat(), animateChangesSpec)
                direction.intValue = if (direction.intValue == 1) 0 else 1
                finishedAnimationListener?.invoke()
            }
        }
    }
}
