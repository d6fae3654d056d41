/*
 * Lists sub-widgets by name in a RecyclerView, with one WidgetPlaylistCategoryItemViewHolder per
 * widget. The owner assigns items and onClick, then notifies the adapter. onBindViewHolder draws
 * each row and then wires its tap to onClick, and the tap is ignored while onClick is null.
 */
package be.elletec.app.ui.section.viewholder.widget.category.title

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

/*
The `CategoryAdapter` contains the entire logic to handle the adapter behind the RecyclerView
that's used in the `WidgetPlaylistCategoryViewHolder`.
 */
class CategoryAdapter(context: Context) :
    RecyclerView.Adapter<WidgetPlaylistCategoryItemViewHolder>(), DIAware {
    /**
     * Resolves the nearest DI container from the context passed to the constructor.
     */
    override val di: DI by closestDI(context)
    var items: MutableList<Widget> = mutableListOf()
    var onClick: ((item: Widget, position: Int) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WidgetPlaylistCategoryItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(
            R.layout.widget_playlist_category_item,
            parent, false
        )
        return WidgetPlaylistCategoryItemViewHolder(itemView)
    }

    /**
     * Replaces any earlier listener on a recycled view. The tap reads items[position] at click
     * time, using the position captured when the row was bound.
     */
    private fun callToAction(holder: WidgetPlaylistCategoryItemViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onClick?.invoke(items[position], position)
        }
    }

    override fun onBindViewHolder(holder: WidgetPlaylistCategoryItemViewHolder, position: Int) {
        holder.display(items[position])
        callToAction(holder, position)
    }
}
