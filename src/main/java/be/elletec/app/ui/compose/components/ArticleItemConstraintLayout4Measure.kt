package be.elletec.app.ui.compose.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ArticleItemConstraintLayout4Measure(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Places the measurables from the already measured placeables, following the measurer's
        // resolved constraints.
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
