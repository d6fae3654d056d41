/*
 * Constraint block that places an element below searchReference and stretches it from
 * myAccountReference's end plus a d5 margin to the parent's end.
 */
package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

internal class MenuTopAccountConstraints(private val searchReference: ConstrainedLayoutReference, private val myAccountReference: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(searchReference.bottom)
            end.linkTo(parent.end)
            start.linkTo(myAccountReference.end, dimens.d5)
            // fillToConstraints makes the width span exactly the space between the start and end
            // links.
            width = Dimension.fillToConstraints
        }
    }
}
