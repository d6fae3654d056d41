package be.elletec.app.ui.section.adapter.layoutmanager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a horizontal list: every item gets the two dimensions as left and right
 * offsets, so two neighbours are apart by their sum.
 */
class ItemOffsetDecoration(
    context: Context,
    @DimenRes offsetLeft: Int,
    @DimenRes offsetRight: Int
) : RecyclerView.ItemDecoration() {

    private val left = context.resources.getDimensionPixelSize(offsetLeft)
    private val right = context.resources.getDimensionPixelSize(offsetRight)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, 0, right, 0)
    }
}
