/*
 * Constraint block that places an element below searchReference and stretches it from the parent's
 * start to d5 before notificationsReference's start.
 */
package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

internal class MenuTopNotificationsConstraints(private val searchReference: ConstrainedLayoutReference, private val notificationsReference: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(searchReference.bottom)
            start.linkTo(parent.start)
            end.linkTo(notificationsReference.start, dimens.d5)
            // The width fills exactly the space between the two horizontal links.
            width = Dimension.fillToConstraints
        }
    }
}
