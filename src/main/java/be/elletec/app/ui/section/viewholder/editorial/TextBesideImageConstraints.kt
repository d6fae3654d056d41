/*
 * Supplies a constraint block that sets a composable on the end side of an image, top-aligned with
 * it, and stretches it over the width that remains.
 */
package be.elletec.app.ui.section.viewholder.editorial

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.theme.dimens

class TextBesideImageConstraints(private val imageReference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(imageReference.end, margin = dimens.d15)
            top.linkTo(imageReference.top)
            end.linkTo(parent.end)
            // fillToConstraints makes the width the span from the image's end plus its margin to
            // the parent's end, so the text stays inside that span.
            width = Dimension.fillToConstraints
        }
    }
}
