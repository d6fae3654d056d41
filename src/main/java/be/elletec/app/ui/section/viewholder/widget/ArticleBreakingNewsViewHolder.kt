/*
 * Shows an Article section item as a single coloured banner, and returns early for any other item,
 * leaving the view untouched. display builds the text from a label chosen by packageLayout, three
 * spaces and the uppercased title, then draws a bullet icon over the middle space. The same
 * packageLayout switch picks the text and background colours. A tap opens the article detail
 * screen for the article's url in a single-article context.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.R
import be.elletec.app.databinding.ArticleBreakingNewsBinding
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import java.util.Locale

class ArticleBreakingNewsViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    private val DIRECT = "Direct"
    private val VIDEO = "Video"

    private lateinit var binding: ArticleBreakingNewsBinding
    lateinit var activity: Activity

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        val article = sectionItem as? Article ?: return
        activity = fragment.requireActivity()
        binding = ArticleBreakingNewsBinding.bind(itemView)

        val prefix = getPrefix(article)
        // Three spaces are inserted so that only the middle one is covered by the icon span below,
        // leaving one plain space on each side.
        val text = prefix + "   " + article.title.uppercase(Locale.ROOT)

        val st = SpannableString(text)
        // The !! throws if the drawable cannot be loaded. An ImageSpan draws its drawable at its
        // bounds, so without setBounds the icon would have zero size.
        val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_bullet)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
        // The span covers the single character at prefix.length + 1. For example, a 6-character
        // prefix gives the range 7 to 8, which is the second of the three spaces.
        st.setSpan(imageSpan, prefix.length + 1, prefix.length + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        binding.banner.text = st
        // A TextView that uses marquee ellipsizing only scrolls while it is selected.
        binding.banner.isSelected = true
        // Matching is exact and case-sensitive against "Direct" and "Video". Any other value gets
        // the urgent label and red background in both this switch and getPrefix.
        when (article.packageLayout) {
            DIRECT -> setColor(R.color.blue_004, R.color.grey_f8)
            VIDEO -> setColor(R.color.white, R.color.blue_256)
            else -> setColor(R.color.white, R.color.red_indicator)
        }
        // The listener is replaced on every display, so a recycled row opens the article it
        // currently shows.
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
