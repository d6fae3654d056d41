/*
 * Fallback row that shows a "Not implemented" label naming the item it received.
 */
package be.elletec.app.ui.section.viewholder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R

class NotImplementedViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    /**
     * The !! makes construction throw if the inflated layout has no textViewInfo view.
     */
    private val textViewInfo: TextView = itemView.findViewById(R.id.textViewInfo)!!

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Widgets are named by their own name, articles by their layout's name, and any other item
        // by its item type's name.
        when(sectionItem){
            is Widget -> {
                textViewInfo.text = "Not implemented: ${sectionItem.name}"
            }
            is Article -> {
                textViewInfo.text = "Not implemented: ${sectionItem.layout.name}"
            }
            else -> {
                textViewInfo.text = "Not implemented: ${sectionItem.itemType.name}"
            }
        }
    }
}
