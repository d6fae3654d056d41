/*
 * Shows one tab row per item in a RecyclerView, highlights the row whose index equals
 * itemSelected, and reports taps through clickCallback. Items are typed Any, so
 * VideoMultiTabViewHolder decides how each one is shown.
 */
package be.elletec.app.ui.section.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.elletec.app.R
import be.elletec.app.ui.section.viewholder.editorial.VideoMultiTabViewHolder
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

open class WidgetMultiVideoTabAdapter(context: Context) : RecyclerView.Adapter<VideoMultiTabViewHolder>(), DIAware {

    override val di by closestDI(context)
    var items: MutableList<Any> = mutableListOf()
    var clickCallback: ((item: Any, position: Int) -> Unit)? = null
    /**
     * This is a zero-based row index. A new value shows only on rows bound afterwards, so the
     * caller must notify the adapter. A value outside 0 until items.size highlights no row.
     */
    var itemSelected = 0

    override fun onBindViewHolder(holder: VideoMultiTabViewHolder, position: Int) {
        holder.display(items[position])
        callToAction(holder, position)
        // This is set on every bind, so a recycled holder drops the highlight it had for an
        // earlier position.
        holder.setSelected(position == itemSelected)
    }

    override fun getItemCount(): Int = items.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoMultiTabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_videos_multi_tab_item, parent, false)
        return VideoMultiTabViewHolder(view)
    }


    private fun callToAction(holder: VideoMultiTabViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            clickCallback?.invoke(items[position], position)
        }

    }
}
