/*
 * Places measured children during a placement pass by calling the measurer's performLayout with
 * the stored measurables and the shared measurable-to-placeable map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.menu

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        // with(measurer) puts the measurer's member extension performLayout in scope so that it
        // can be called with the placement scope as its receiver.
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
