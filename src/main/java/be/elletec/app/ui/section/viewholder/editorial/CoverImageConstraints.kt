/*
 * Supplies a constraint block that pins a composable to the top-end corner of an image reference,
 * so it sits over that corner of the image.
 */
package be.elletec.app.ui.section.viewholder.editorial

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CoverImageConstraints(private val imageReference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(imageReference.top)
            end.linkTo(imageReference.end)
        }
    }
}
