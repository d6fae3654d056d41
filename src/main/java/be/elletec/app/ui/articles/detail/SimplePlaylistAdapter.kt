/*
 * Shows a section's articles as a list of small article rows, one ArticleSmallViewHolder per row,
 * inflated from the small article layout. The row count follows the inherited items list.
 */
package be.elletec.app.ui.articles.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleSmallViewHolder

class SimplePlaylistAdapter(
    fragment: Fragment,
    val section: Section,
) : AbstractSectionAdapter(fragment) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractSectionItemViewHolder =
        ArticleSmallViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.article_small_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AbstractSectionItemViewHolder, position: Int) {
        (items[position] as? Article)?.let { article ->
            holder.display(fragment, article)
            holder.itemView.setOnClickListener {
                articleClickCallback?.invoke(article, position, false)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
