/*
 * Shows a Widget as a breaking-news banner whose content arrives asynchronously. display hides the
 * row and calls loadSections. handleSuccess then receives the loaded items and reveals the row
 * only when the first item is an Article. The banner text joins a packageLayout label, a bullet
 * character and the uppercased title. The colours and the tap target come from that article.
 * binding and activity are lateinit and are assigned in display, so display must run before
 * handleSuccess or any click.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetBreakingNewsBinding
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import java.util.Locale

class WidgetBreakingNewsViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    private val DIRECT = "Direct"
    private val VIDEO = "Video"

    lateinit var widget: Widget
    private lateinit var binding: WidgetBreakingNewsBinding
    lateinit var activity: Activity

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        widget = sectionItem as? Widget ?: return
        activity = fragment.requireActivity()
        binding = WidgetBreakingNewsBinding.bind(itemView)

        // The row is hidden before loading so that a recycled row does not keep showing its
        // previous banner while the new results are pending.
        hideViewHolder()
        loadSections(fragment, widget)
    }

    override fun handleSuccess(items: List<SectionItem>) {
        // Only the first item is used, and any further items are ignored. An empty list, or a
        // first item that is not an Article, keeps the row hidden.
        if (items.isNotEmpty() && items.first() is Article) {
            showViewHolder()

            displayBanner(items.first() as Article)
        } else {
            hideViewHolder()
        }
    }

    private fun displayBanner(article: Article) {
        val prefix = getPrefix(article)
        // Here the separator is a plain text bullet character, not a drawable span, so no span
        // ranges need to be kept in step with the prefix.
        val text = prefix + " \u2022 " + article.title.uppercase(Locale.ROOT)
        binding.banner.text = text
        binding.banner.isSelected = true
        // The mapping is exact and case-sensitive. "Direct" and "Video" get their own colours, and
        // every other value falls to the red background.
        when (article.packageLayout) {
            DIRECT -> setColor(R.color.blue_004, R.color.grey_f8)
            VIDEO -> setColor(R.color.white, R.color.blue_256)
            else -> setColor(R.color.white, R.color.red_indicator)
        }
        // The listener captures the article from this result, so each new load rebinds the tap
        // target.
        itemView.setOnClickListener {
            val intent = ArticleDetailActivity.newIntent(
                context = itemView.context,
                articleContext = ArticleContext.SINGLE_ARTICLE,
                url = article.url
            )
            activity.startActivity(intent)
        }
    }

    private fun getPrefix(article: Article) : String = with(itemView.context) {
        return when (article.packageLayout) {
            DIRECT -> this.getString(R.string.banner_direct)
            VIDEO -> this.getString(R.string.banner_video)
            else -> this.getString(R.string.banner_urgent)
        }
    }

    /**
     * Both arguments are colour resource ids, which are resolved through the context here.
     */
    private fun setColor(textColor: Int, backgroundColor: Int) {
        with(itemView.context) {
            binding.banner.setTextColor(this.getColor(textColor))
            itemView.setBackgroundColor(this.getColor(backgroundColor))
        }
    }
}
