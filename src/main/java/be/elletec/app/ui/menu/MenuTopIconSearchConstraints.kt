/*
 * Constraint block pinning an element to the parent's top and start, ending d10 before
 * iconSearchReference's start, with its bottom aligned to that reference's bottom and its width
 * filling the space between.
 */
package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

internal class MenuTopIconSearchConstraints(private val iconSearchReference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(iconSearchReference.start, dimens.d10)
            bottom.linkTo(iconSearchReference.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
