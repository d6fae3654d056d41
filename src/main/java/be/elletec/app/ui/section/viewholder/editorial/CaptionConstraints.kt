/*
 * Supplies a constraint block that puts a composable under a title reference and past the end of
 * an image, with its bottom tied to the image's bottom.
 */
package be.elletec.app.ui.section.viewholder.editorial

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import be.elletec.app.ui.compose.theme.dimens

class CaptionConstraints(
    private val titreReference: ConstrainedLayoutReference,
    private val imageReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(titreReference.bottom, margin = dimens.d5)
            start.linkTo(imageReference.end, margin = dimens.d15)
            // With the top tied to the title and the bottom to the image, the element is held
            // between both, not left to hang from the title alone.
            bottom.linkTo(imageReference.bottom)
        }
    }
}
