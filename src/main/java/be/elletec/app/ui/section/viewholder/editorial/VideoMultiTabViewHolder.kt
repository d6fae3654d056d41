/*
 * Acts as one tab in a multi-tab video widget. display writes a Widget's name into the title, and
 * a non-Widget item sets the text to null. setSelected recolors that title orange when selected
 * and white otherwise.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetVideosMultiTabItemBinding

class VideoMultiTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private lateinit var binding: WidgetVideosMultiTabItemBinding

    fun display(item: Any) {
        binding = WidgetVideosMultiTabItemBinding.bind(itemView)
        binding.textViewTitle.text = (item as? Widget)?.name
    }

    /**
     * Must follow display, since it reads the lateinit binding, and calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setSelected(state: Boolean) {
        binding.textViewTitle.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (state) R.color.orange else R.color.white
            )
        )
    }
}
