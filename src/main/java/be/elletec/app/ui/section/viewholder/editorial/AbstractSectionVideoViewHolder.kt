/*
 * Base for RecyclerView holders that show one section item together with its adapter position.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.SectionItem

abstract class AbstractSectionVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each subclass binds the given item to its view.
     */
    abstract fun display(sectionItem: SectionItem, position: Int)
}
