package be.elletec.app.ui.section.viewholder.widget

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.WidgetWatchAgainBinding
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.utils.IntentUtils
import com.squareup.picasso.Picasso

class WidgetWatchAgainViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        widget = sectionItem as? Widget ?: return

        with(WidgetWatchAgainBinding.bind(itemView)) {
            tvArticleTitle.text = widget.name

            // Without an image the whole holder is hidden, though the click listener is still set. A
            // recycled holder hidden so is shown again for a widget with an image.
            widget.options.image?.let {
                showViewHolder()
                Picasso.get().load(it).into(ivArticleImage)
            } ?: hideViewHolder()
        }

        // Every card opens the same external app, whatever the widget holds.
        itemView.setOnClickListener {
            IntentUtils.openRTLplayApp(itemView.context)
        }
    }
}
