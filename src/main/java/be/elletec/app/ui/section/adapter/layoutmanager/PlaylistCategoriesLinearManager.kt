/*
 * Lays out items in one left-to-right horizontal row and sets each child's width to the row width
 * divided by 2.3, so just over two children fit across.
 */
package be.elletec.app.ui.section.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

    class PlaylistCategoriesLinearManager @JvmOverloads constructor(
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
            // The division is done as a Double, and toInt truncates the result: 1080 / 2.3 ≈
            // 469.57 becomes 469 px.
            lp?.width = (width / 2.3).toInt()
            return true
        }
    }
