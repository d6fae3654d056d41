/*
 * Lays out items in one left-to-right horizontal row, with each child's width set to the row width
 * divided by 2.3, and turns off RecyclerView's measurement cache.
 */
package be.elletec.app.ui.section.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

    class PlaylistLinearManager @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : LinearLayoutManager(context) {
        init {
            orientation = HORIZONTAL
            reverseLayout = false
            // With the cache off, children are measured again on each layout instead of reusing a
            // cached measurement for an unchanged spec.
            isMeasurementCacheEnabled = false
        }

        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
            lp?.width = (width / 2.3).toInt()
            return true
        }
    }
