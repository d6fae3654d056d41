/*
 * Binds a Widget item into a tile: its name as title, its background image in the main image view
 * and its image option in the logo view, both loaded through Picasso; other item types are
 * ignored.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.WidgetTitleImageBinding
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import com.squareup.picasso.Picasso

class WidgetTitleImageViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem is Widget) widget = sectionItem else return

        with(WidgetTitleImageBinding.bind(itemView)) {
            tvArticleTitle.text = widget.name

            // A null option skips the load and leaves the view's current image.
            widget.options.imageBackground?.let { Picasso.get().load(it).into(ivArticleImage) }
            widget.options.image?.let { Picasso.get().load(it).into(logo) }
        }
    }
}
