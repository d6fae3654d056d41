/*
 * Shows a widget that holds a single video article. display hides the holder and starts
 * loadSections for the widget. handleSuccess later receives the loaded items, and only when the
 * first one is an Article does it make the holder visible. It then fills in the image, title,
 * date, video length label and tap handler. When onClick is null, taps do nothing.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.util.TypedValue
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetSingleVideoBinding
import be.elletec.app.extensions.displayArticleTitle
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

class SingleVideoViewHolder(
    val section: Section,
    itemView: View,
    val onClick: ((article: Article, position: Int, isVideoThumbnail: Boolean) -> Unit)? = null
) : AbstractSectionItemViewHolder(itemView) {

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem !is Widget) {
            return
        }
        // Hiding first means a widget whose load yields nothing usable stays invisible instead of
        // showing an earlier item.
        hideViewHolder()
        loadSections(fragment, sectionItem)
    }

    override fun handleSuccess(items: List<SectionItem>) {
        // Only the first item matters; any further loaded items are ignored.
        if (items.isEmpty() || items.first() !is Article) {
            return
        }
        showViewHolder()
        val article = items.first() as Article

        WidgetSingleVideoBinding.bind(itemView).run {
            // Uses the first image's smallUrl; if there is none, the image view is not changed.
            article.images.firstOrNull()?.smallUrl?.let {
                ivArticleImage.loadAndSetImage(ivArticleImage.context, it)
            }
            tvArticleTitle.displayArticleTitle(article.title)
            if (article.isSensitive){
                tvArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvArticleTitle.context.resources.getDimension(R.dimen.text_medium_ter))
            }
            ArticleLayoutHelper.setArticleDate(tvArticleDate, article.pubDate, article.updateDate,true)

            if (article.videos.isNotEmpty()) {
                val lengthVideo = article.videos.first().lengthVideo
                // The length is counted in seconds and whole minutes win: 125 gives 2 min (the 5
                // seconds are dropped), and 45 gives 0 minutes, so "45 sec".
                val lengthMinutes = if (lengthVideo >= 60) lengthVideo / 60 else 0
                val lengthSeconds = lengthVideo % 60
                tvVideoLengthInclude.tvVideoLength.text =
                    if (lengthMinutes >= 1) {
                        "${lengthMinutes} min"
                    } else {
                        "${lengthSeconds} sec"
                    }
                // Visibility is set in both branches, so the label matches the current article.
                tvVideoLengthInclude.root.isVisible = true
            } else {
                tvVideoLengthInclude.root.isGone = true
            }


            // absoluteAdapterPosition is read at tap time, not at bind time, and isVideoThumbnail
            // is always false from this holder.
            itemView.setOnClickListener { view ->
                onClick?.invoke(article, absoluteAdapterPosition, false)
            }
        }

    }
}
