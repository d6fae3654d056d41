/*
 * Reads constraint sets from the channel until the channel is closed, and animates a two-ended
 * transition toward each one. direction is the end (1 or 0) that progress moves to next, so the
 * opposite end holds the set now shown. Each new target is written to the far end before the
 * animation runs.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

internal suspend fun animateArticleItemDirection(
    channel: Channel<ConstraintSet>,
    direction: MutableIntState,
    progress: Animatable<Float, AnimationVector1D>,
    animateChangesSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet>,
    endConstraint: MutableState<ConstraintSet>
) {
    for (constraintSet in channel) {
        // read if another set to go to is pushed
        val newNextConstraintSet: ConstraintSet = channel.tryReceive().getOrNull() ?: constraintSet
        // A target equal to the set already shown is ignored: there is no animation, no flip and
        // no listener call.
        if (newNextConstraintSet != (if (direction.intValue == 1)
                startConstraint.value
            else
                endConstraint.value)
        ) {
            if (direction.intValue == 1) {
                endConstraint.value = newNextConstraintSet
            } else {
                startConstraint.value = newNextConstraintSet
            }
            progress.animateTo(direction.intValue.toFloat(), animateChangesSpec)
            // The flip runs after animateTo finishes. For example, direction 1 animates progress
            // to 1.0 and then becomes 0.
            direction.intValue = if (direction.intValue == 1) 0 else 1
            finishedAnimationListener?.invoke()
        }
    }
}
