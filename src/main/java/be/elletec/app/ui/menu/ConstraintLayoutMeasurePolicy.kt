/*
 * Measures the constraint-layout children with Measurer2 against the inline constraint set, then
 * places them through ConstraintLayoutPlacement. The measure pass reads the content tracker and
 * the remeasure flag, so a write to either state causes the layout to be measured again. The
 * file-level suppressions let it use constraintlayout members that the library does not expose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.menu

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure with one placeable per measured child, then handed to the
        // placement block, which positions the children.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // The value is read and discarded, so that a write from the content pass invalidates this
        // measurement.
        contentTracker.value
        // The returned size sets the width and height of the layout.
        val size = measurer.performMeasure(
            constraints, layoutDirection, constraintSet, measurables,
            placeableMap, optimizationLevel,
        )
        // Read after measuring, so a RemeasureRequest flip forces another measure pass.
        remeasureRequesterState.value
        return layout(
            size.width, size.height,
            placementBlock = ConstraintLayoutPlacement(
                measurer,
                measurables,
                placeableMap,
            ),
        )
    }
}
