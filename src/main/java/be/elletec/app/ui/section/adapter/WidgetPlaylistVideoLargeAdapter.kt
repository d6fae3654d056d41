/*
 * Lists Article items in white video rows and marks the one held in videoSelected. Each bind runs
 * the base bind, wires a click listener that reports the article, its position and false, then
 * toggles two views. The row matching videoSelected hides ivVideoIcon and shows flDimImage, and
 * every other row does the reverse.
 */
package be.elletec.app.ui.section.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleSmallViewHolder

class WidgetPlaylistVideoLargeAdapter(fragment: Fragment) : AbstractSectionAdapter(fragment) {
    /**
     * This is compared with != against each row's article, so Article equality decides the match.
     * While it is null, every row shows its icon and no dim overlay. A new value shows only on
     * rows that are rebound.
     */
    var videoSelected: Article? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractSectionItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.article_small_video_white, parent, false)
        return ArticleSmallViewHolder(view, true)
    }

    override fun onBindViewHolder(holder: AbstractSectionItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val article = items[position] as? Article
        article?.let { selected ->
            holder.itemView.setOnClickListener {
                articleClickCallback?.invoke(selected, position, false)
            }
        }

        // Any exception here, such as !! throwing when a layout lacks one of the two views, is
        // printed and swallowed, so the bind still completes.
        try {
            if (position >= 0 && position < items.size) {
                items[position]?.let { item ->
                    val article = item as? Article
                    article?.let {
                        // For example, if videoSelected equals the article at position 2, row 2
                        // gets its icon GONE and its dim VISIBLE, while row 0 gets its icon
                        // VISIBLE and its dim GONE.
                        holder.itemView.findViewById<View>(R.id.ivVideoIcon)!!.visibility = if (videoSelected != it) View.VISIBLE else View.GONE
                        holder.itemView.findViewById<View>(R.id.flDimImage)!!.visibility = if (videoSelected != it) View.GONE else View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
