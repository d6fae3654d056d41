/*
 * Supplies a constraint block that lines a composable's top up with a time reference and ends it a
 * margin short of the title's end edge.
 */
package be.elletec.app.ui.section.viewholder.editorial

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import be.elletec.app.ui.compose.theme.dimens

class TimeConstraints(
    private val timeReference: ConstrainedLayoutReference,
    private val titreReference: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(timeReference.top)
            end.linkTo(titreReference.end, margin = dimens.d10)
        }
    }
}
