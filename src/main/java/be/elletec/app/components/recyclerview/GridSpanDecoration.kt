package be.elletec.app.components.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a grid by [spacing] pixels: the columns share the gaps so that two
 * neighbouring columns are one spacing apart while the outer edges stay flush, and each row gets
 * the spacing below it. Outside a GridLayoutManager there is a single column.
 */
class GridSpanDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: 1
        outRect.left = spanIndex * spacing / spanCount
        outRect.right = spacing - (spanIndex + spanSize) * spacing / spanCount
        outRect.bottom = spacing
    }
}
