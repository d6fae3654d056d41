/*
 * Lays out items in one left-to-right horizontal row and sets each child's width to the row width
 * divided by 2.3, calculated in Float.
 */
package be.elletec.app.ui.section.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

    class RtlPlayLinearManager @JvmOverloads constructor(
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
            // Every params object is accepted after it is resized, so a 1080 px wide row gives 469
            // px per child.
            lp?.width = (width / 2.3f).toInt()
            return true
        }
    }
