/*
 * Lays out items in one left-to-right horizontal row and widens each child to the row width
 * divided by 1.2 whenever RecyclerView checks its layout params.
 */
package be.elletec.app.ui.section.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GalleryLinearManager @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayoutManager(context) {
    init {
        orientation = HORIZONTAL
        reverseLayout = false
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // For example, a 1080 px wide RecyclerView gives 900 px per child.
        lp?.width = (width / 1.2f).toInt()
        return true
    }
}
