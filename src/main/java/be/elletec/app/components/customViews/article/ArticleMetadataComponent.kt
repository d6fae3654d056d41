/*
 * Row under an article card that shows the date, the section category, a separating dot and
 * optionally the author. The init block reads XML attributes that add inner padding, override the
 * date color and set the starting visibility of the category, the dot and the author. bindArticle
 * then fills the date and the category, and hides parts of the row, or all of it, when data is
 * missing. Date text, category styling and author formatting are delegated to ArticleLayoutHelper,
 * and the Kodein container is found from this view's context.
 */
package be.elletec.app.components.customViews.article

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.databinding.ArticleMetadataComponentBinding
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.helper.ArticleLayoutHelper
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

class ArticleMetadataComponent(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), DIAware {

    override val di: DI by closestDI()
    val binding: ArticleMetadataComponentBinding = ArticleMetadataComponentBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.ArticleMetadataComponent)
        val paddingTop =
            typedArray.getDimension(R.styleable.ArticleMetadataComponent_inner_padding_top, 0f)
        val paddingBottom =
            typedArray.getDimension(R.styleable.ArticleMetadataComponent_inner_padding_bottom, 0f)
        val paddingLeft =
            typedArray.getDimension(R.styleable.ArticleMetadataComponent_inner_padding_left, 0f)
        val paddingRight =
            typedArray.getDimension(R.styleable.ArticleMetadataComponent_inner_padding_right, 0f)
        // Padding is added to the layout's own padding rather than replacing it, and only when at
        // least one side is positive. For example, a layout left padding of 8px plus an
        // inner_padding_left of 4.6px gives 12 after toInt truncates it.
        if (paddingTop > 0f || paddingBottom > 0f || paddingLeft > 0f || paddingRight > 0f) {
            binding.root.setPadding(
                (binding.root.paddingLeft + paddingLeft).toInt(),
                (binding.root.paddingTop + paddingTop).toInt(),
                (binding.root.paddingRight + paddingRight).toInt(),
                (binding.root.paddingBottom + paddingBottom).toInt()
            )
        }
        // The hasValue guard keeps the layout's date color when the attribute is absent, because
        // getColor's fallback of 0 would make the text transparent.
        if (typedArray.hasValue(R.styleable.ArticleMetadataComponent_color)) {
            binding.tvArticleDate.setTextColor(
                typedArray.getColor(
                    R.styleable.ArticleMetadataComponent_color,
                    0
                )
            )
        }
        // The category and the dot are shown by default, while the author stays hidden unless
        // showAuthor is true.
        val showCategory =
            typedArray.getBoolean(R.styleable.ArticleMetadataComponent_showCategory, true)
        binding.tvArticleCategory.visibility = if (showCategory) VISIBLE else GONE
        binding.tvArticleDot.visibility = if (showCategory) VISIBLE else GONE

        val showAuthor =
            typedArray.getBoolean(R.styleable.ArticleMetadataComponent_showAuthor, false)
        binding.tvAuthor.visibility = if (showAuthor) VISIBLE else GONE
        typedArray.recycle()
    }

    /**
     * useMinutes is passed straight to the helper. This method and setArticleDetailsDate differ
     * only in which helper formatter they call.
     */
    fun setArticleDate(article: Article, useMinutes: Boolean = false) {
        ArticleLayoutHelper.setArticleDate(
            binding.tvArticleDate,
            article.pubDate,
            article.updateDate,
            useMinutes
        )
    }

    fun setArticleDetailsDate(article: Article, useMinutes: Boolean = false) {
        ArticleLayoutHelper.setArticleDetailsDate(
            binding.tvArticleDate,
            article.pubDate,
            article.updateDate,
            useMinutes
        )
    }

    fun setArticleCategory(article: Article) {

        // The color falls back to the helper's color resource when sectionColor is null or its
        // conversion gives null.
        val colorInt = article.sectionColor
            ?.safeToColorInt()
            ?: ContextCompat.getColor(context, ArticleLayoutHelper.articleColor(article))

        ArticleLayoutHelper.setArticleCategory(
            colorInt,
            binding.tvArticleCategory,
            article
        )

        // The dot is tinted with the same color as the category, so the two always match.
        ImageViewCompat.setImageTintList(binding.tvArticleDot, ColorStateList.valueOf(colorInt))
    }

    fun setAuthor(article: Article) {
        // When there are no authors, the existing text is left untouched. Otherwise the formatted
        // string is parsed as HTML with flags 0.
        article.authors.takeIf { authorList -> authorList.isNotEmpty() }?.let { authors ->
            binding.tvAuthor.text = Html.fromHtml(
                context.getString(
                    R.string.article_author,
                    ArticleLayoutHelper.computeAuthors(authors)
                ),
                0
            )
        }

    }

    /**
     * Date handling runs first, so the category branch can then override the dot's visibility.
     */
    fun bindArticle(article: Article) {
        // A pubDate of 0.0 is treated as no date: the date text is cleared and the dot is hidden.
        if (article.pubDate == 0.0) {
            binding.tvArticleDate.text = ""
            binding.tvArticleDot.visibility = GONE
        } else {
            setArticleDate(article)
        }

        if (article.mainDestinationName.isNotEmpty()) {
            setArticleCategory(article)
            // The dot copies the category's visibility only when a date exists, so it separates
            // two visible items. For example, a date with showCategory false gives a hidden
            // category and therefore a hidden dot.
            if (article.pubDate != 0.0) {
                binding.tvArticleDot.visibility = binding.tvArticleCategory.visibility
            }
        } else {
            binding.tvArticleDot.visibility = GONE
        }

        // The whole row is hidden only when there is neither a date nor a category name.
        // Visibility is set in both branches, so a row hidden for one article becomes visible
        // again when a later article has data.
        if (article.pubDate == 0.0 && article.mainDestinationName.isEmpty()) {
            binding.root.visibility = GONE
        } else {
            binding.root.visibility = View.VISIBLE
        }
    }
}
