/*
 * Lists Article items with the article_small_video_white layout and an ArticleSmallViewHolder
 * built with true as its second argument. After the base bind, each row holding an Article gets a
 * click listener that calls articleClickCallback with the article, its position and false. Items
 * of other types get no listener from here.
 */
package be.elletec.app.ui.section.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleSmallViewHolder

open class WidgetPlaylistMultiVideoAdapter(fragment: Fragment) : AbstractSectionAdapter(fragment) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractSectionItemViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.article_small_video_white, parent, false)
        // Whatever the true flag changes is handled inside ArticleSmallViewHolder.
        return ArticleSmallViewHolder(view, true)
    }

    override fun onBindViewHolder(holder: AbstractSectionItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val article = items[position] as? Article
        article?.let {
            // This cannot fail, since onCreateViewHolder here creates only ArticleSmallViewHolder.
            callToAction(holder as ArticleSmallViewHolder, article, position)
        }
    }

    private fun callToAction(holder: ArticleSmallViewHolder, article: Article, position: Int) {
        holder.itemView.setOnClickListener {
            articleClickCallback?.invoke(article, position,false)
        }
    }
}
