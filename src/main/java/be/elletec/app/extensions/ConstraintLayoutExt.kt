/*
 * Re-anchors the article's chapo container directly below the image credit when there is no video.
 */
package be.elletec.app.extensions

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import be.elletec.app.R

fun ConstraintLayout.updateChapoContainerConstraint(isVideoEmpty: Boolean) {
    if (isVideoEmpty) {
        val constraintSet = ConstraintSet()
        // Cloning keeps every other current constraint; a false flag applies nothing, so it does
        // not undo an earlier re-anchor.
        constraintSet.clone(this)
        constraintSet.connect(R.id.chapoContainer, ConstraintSet.TOP, R.id.tvArticleImageCredit, ConstraintSet.BOTTOM, 0)
        constraintSet.applyTo(this)
    }
}
