/*
 * Returns the first visible item's index, 0 without a LinearLayoutManager, or -1 when nothing is
 * shown.
 */
package be.elletec.app.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getCurrentPosition() =
    (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
