/*
 * Shows a list of articles in a RecyclerView, inflating one item view per article and handing each
 * to WidgetPlaylistCategoryLargeItemViewHolder to draw. The owner fills items, sets onClick and
 * then notifies the adapter. Tapping a row reports the article and its position through onClick,
 * and the tap does nothing while onClick is null.
 */
package be.elletec.app.ui.section.viewholder.widget.category.large

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

/*
The `CategoryLargeAdapter` contains the entire logic to handle the adapter behind the RecyclerView
that's used in the `WidgetPlaylisLargeViewHolder`.
 */
class CategoryLargeAdapter(context: Context) :
    RecyclerView.Adapter<WidgetPlaylistCategoryLargeItemViewHolder>(), DIAware {
    /**
     * Resolves the nearest DI container from the context passed to the constructor.
     */
    override val di: DI by closestDI(context)
    var items: MutableList<Article> = mutableListOf()
    /**
     * Receives the tapped article and its position.
     */
    var onClick: ((article: Article, position: Int) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WidgetPlaylistCategoryLargeItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(
            R.layout.widget_playlist_category_large_item,
            parent, false
        )
        return WidgetPlaylistCategoryLargeItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WidgetPlaylistCategoryLargeItemViewHolder, position: Int) {
        val item: Article = items[position]
        holder.display(item)
        // The listener reads items[position] at click time, using the position captured when the
        // row was bound. The article reported is whatever sits at that index in items at the
        // moment of the tap.
        holder.itemView.setOnClickListener {
            onClick?.invoke(items[position], position)
        }
    }
}
