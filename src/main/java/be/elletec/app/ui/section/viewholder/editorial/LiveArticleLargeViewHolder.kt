/*
 * Fills a large live-section article row with the lead image, title, publication time and video
 * indicator. The five views are looked up once in the constructor. Because of the !! on each
 * lookup, construction throws a NullPointerException if the inflated layout lacks any of these
 * ids. display then only writes data into those cached views and returns early for anything that
 * is not an Article.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.R
import be.elletec.app.extensions.displayArticleTitle
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.utils.TimeUtils.toLocalDateTime

class LiveArticleLargeViewHolder(
    itemView: View
) : AbstractLiveSectionItemViewHolder(itemView) {

    private val ivArticleImage: ImageView = itemView.findViewById(R.id.ivArticleImage)!!
    private val tvArticleTitle: TextView = itemView.findViewById(R.id.tvArticleTitle)!!
    private val tvArticleDate: TextView = itemView.findViewById(R.id.tvArticleDate)!!
    private val viewVideoThumbnail: View = itemView.findViewById(R.id.viewVideoThumbnail)!!
    private val ivVideoIcon: ImageView = itemView.findViewById(R.id.ivVideoIcon)!!

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem !is Article) {
            return
        }

        // Only the first image's largeUrl is used; with no images or a null URL, the image view is
        // left untouched.
        sectionItem.images.firstOrNull()?.largeUrl?.let { image ->
            ivArticleImage.loadAndSetImage(ivArticleImage.context, image)
        }
        tvArticleTitle.displayArticleTitle(sectionItem.title)
        if (sectionItem.isSensitive){
            // getDimension already returns pixels, which matches COMPLEX_UNIT_PX, so the size is
            // not scaled by density a second time.
            tvArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvArticleTitle.context.resources.getDimension(R.dimen.text_medium_ter))
        }

        // pubDate is converted to a local date-time before being formatted with liveDateFormat.
        tvArticleDate.text = sectionItem.pubDate.toLocalDateTime().format(liveDateFormat)
        // Only the video icon and the thumbnail overlay views are supplied; the two middle view
        // arguments are null.
        ArticleLayoutHelper.displayArticleVideoIcon(
            sectionItem,
            ivVideoIcon,
            null,
            null,
            viewVideoThumbnail
        )
    }
}
