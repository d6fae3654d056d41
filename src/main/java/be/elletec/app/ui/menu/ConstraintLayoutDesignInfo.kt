/*
 * Gives a semantics node the constraint layout measurer as its design info provider; the file
 * suppressions allow access to library-internal members such as Measurer2 and designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.menu

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class ConstraintLayoutDesignInfo(
    private val measurer: Measurer2
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The same measurer instance passed to the constructor is assigned on every invocation.
        receiver.designInfoProvider = measurer
    }
}
