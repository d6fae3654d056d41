package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

/**
 * Places the text box: centred vertically, from the parent's start to a d5 gap before the close
 * icon, with its width filling that space.
 */
internal class CustomTextEditSingleLineStartLink(private val closeReference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            centerVerticallyTo(parent)
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(closeReference.start, dimens.d5)
            width = Dimension.fillToConstraints
        }
    }
}
