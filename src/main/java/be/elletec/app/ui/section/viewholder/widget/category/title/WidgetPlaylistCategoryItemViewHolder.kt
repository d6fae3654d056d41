package be.elletec.app.ui.section.viewholder.widget.category.title

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.WidgetPlaylistCategoryItemBinding

/*
The `WidgetPlaylistCategoryItemViewHolder` contains the entire logic to handle the display
behind the item shown by the adapter
 */
open class WidgetPlaylistCategoryItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Shows only the widget name. The layout must contain textViewTitle, since bind looks it up on
     * itemView.
     */
    fun display(item: Widget) {
        val binding = WidgetPlaylistCategoryItemBinding.bind(itemView)
        binding.apply {
            textViewTitle.text = item.name
        }
    }
}
