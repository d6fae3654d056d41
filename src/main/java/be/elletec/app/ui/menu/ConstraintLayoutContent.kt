package be.elletec.app.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import be.elletec.app.ui.compose.theme.dimens
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref.ObjectRef

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val startSet: MutableState<RawConstraintSet?>,
    private val endSet: MutableState<RawConstraintSet?>,
    private val rememberText: ObjectRef<MutableState<String>>,
    private val closeResourceId: Int,
    private val closeDesc: String,
    private val clearFn: () -> Unit,
    private val innerTextField: @Composable () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writing this state marks a content pass, so a measure policy that reads the same state
        // is run again afterwards.
        contentTracker.value = Unit
        // Only the first pass sets the source; any value other than Unknown is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references from the previous pass so the refs created below start fresh on
        // each composition.
        scope.reset()
        val textFieldCR: ConstrainedLayoutReference = scope.createRef()
        val imageCR: ConstrainedLayoutReference = scope.createRef()
        Box(scope.constrainAs(Modifier, textFieldCR) {
            centerVerticallyTo(parent)
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(imageCR.start, margin = dimens.d5)
            width = Dimension.fillToConstraints
        }, contentAlignment = Alignment.TopStart) {
            innerTextField()
        }
        // The close image is composed only while the remembered text is non-empty.
        if (rememberText.element.value.isNotEmpty()) {
            Image(
                painter = painterResource(closeResourceId),
                contentDescription = closeDesc,
                modifier = scope.constrainAs(Modifier.size(dimens.d20).clickable(onClick = clearFn), imageCR) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, margin = dimens.d10)
                }
            )
        }

        // The first constraint set initializes both states; later ones are sent for animation.
        SideEffect {
            // The clone keeps later resets of the scope from changing a set already stored or
            // sent.
            val set = RawConstraintSet(scope.containerObject.clone())

            if (startSet.value == null || endSet.value == null) {
                startSet.value = set
                // Both states start on the same set, so nothing animates until a second set
                // arrives.
                endSet.value = startSet.value
            } else {
                // trySend never suspends; if the channel cannot accept the set, it is dropped.
                channel.trySend(set)
            }
        }
    }
}
