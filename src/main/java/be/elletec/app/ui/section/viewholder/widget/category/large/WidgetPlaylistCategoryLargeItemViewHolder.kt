package be.elletec.app.ui.section.viewholder.widget.category.large

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Article
import be.elletec.app.databinding.WidgetPlaylistCategoryLargeItemBinding
import com.squareup.picasso.Picasso

/*
The `WidgetPlaylistCategoryLargeItemViewHolder` contains the entire logic to handle the display
behind the item shown by the adapter
 */
open class WidgetPlaylistCategoryLargeItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun display(item: Article) {
        val binding = WidgetPlaylistCategoryLargeItemBinding.bind(itemView)
        // Only the first image is used, at its large size. An article without images gets no load
        // call.
        item.images.firstOrNull()?.let {
            Picasso.get().load(it.largeUrl).into(binding.ivCategory)
        }
    }
}
