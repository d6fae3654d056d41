/*
 * Sets the layout's measurer as the design info provider on a semantics receiver, so any consumer
 * of that semantics property gets the same measurer that measures the layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.section.viewholder.editorial

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

// Exposes the measurer as design info provider in the semantics.
internal class LiveArticleDesignInfoLambda(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {


    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
