/*
 * Pins an element to the parent's top-end corner and leaves its size to its own content.
 */
package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope

internal object MenuTopTopConstraints: (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
