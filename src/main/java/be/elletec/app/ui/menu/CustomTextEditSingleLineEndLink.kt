package be.elletec.app.ui.menu

import androidx.constraintlayout.compose.ConstrainScope
import be.elletec.app.ui.compose.theme.dimens

/**
 * Pins the close icon to the parent's top, a d10 gap before the parent's end.
 */
internal object CustomTextEditSingleLineEndLink : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(parent.top)
            end.linkTo(parent.end, dimens.d10)
        }
    }
}
