/*
 * Supplies a reusable constraint block that places a composable just below a separator reference,
 * aligned to the parent's start and sized as fractions of the parent.
 */
package be.elletec.app.ui.section.viewholder.editorial

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

class BelowSeparatorConstraints(private val separatorReference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(separatorReference.bottom, margin = dimens.d25)
            start.linkTo(parent.start)
            // Percent dimensions are fractions of the parent, so a 1000px-wide parent gives a
            // 400px-wide element, and its height is 0.7 of the parent's height.
            width = Dimension.percent(0.4f)
            height = Dimension.percent(0.7f)
        }
    }
}
