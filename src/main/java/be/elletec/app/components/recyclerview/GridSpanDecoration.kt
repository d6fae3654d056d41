package be.elletec.app.components.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels between the columns of a GridLayoutManager list, none at its outer edges.
 * Items spanning the whole row get no horizontal offset, so only side-by-side cells are apart.
 */
class GridSpanDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = layoutManager.spanCount
        if (params.spanIndex < 0 || params.spanSize >= spanCount) return
        // Each cell gives up part of the gap on both sides so all cells keep the same width:
        // with 2 columns, the left one gets 0 | spacing/2 and the right one spacing/2 | 0.
        val first = params.spanIndex
        val last = first + params.spanSize
        outRect.left = spacing * first / spanCount
        outRect.right = spacing - spacing * last / spanCount
    }
}
