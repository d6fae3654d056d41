/*
 * Renders a widget as a Compose block: a title, the widget's articles and a button that opens the
 * full section, over a background gradient built from the widget's options. display stores the
 * widget and the host activity, then calls loadSections. handleSuccess receives the items and
 * replaces the ComposeView's content. The first item is drawn as a large article and the rest as
 * normal ones. Both properties are lateinit, so display must have set them before handleSuccess or
 * any click reads them, or the read throws.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.extensions.fromHexToColor
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.compose.components.ArticleItem
import be.elletec.app.ui.compose.components.NormalArticle
import be.elletec.app.ui.compose.components.getLargeFirstConstraints
import be.elletec.app.ui.compose.components.HorizontalDividerSurrounded
import be.elletec.app.ui.compose.components.MoreArticlesButton
import be.elletec.app.ui.compose.theme.blue
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.typography
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

class WidgetGradientViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {
    /**
     * Kept so that click callbacks, which fire after display returns, can start the article and
     * section activities.
     */
    private lateinit var activity: Activity
    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Items that are not a Widget are ignored, which leaves the holder's previous state
        // untouched.
        if (sectionItem is Widget) {
            widget = sectionItem
            // requireActivity throws when the fragment has no activity, so loading is skipped for
            // a fragment that reports itself detached.
            if (!fragment.isDetached) {
                activity = fragment.requireActivity()
                loadSections(fragment, widget)
            }
        }
    }

    override fun handleSuccess(items: List<SectionItem>) {
        (itemView as ComposeView).setContent {
            val context = LocalContext.current

            // Null when the options hold no gradient list, when fewer than two colors parse, or
            // when no orientation is set. For example, two entries where one fails to parse leave
            // a single color, so the blue background is used.
            val brush = widget.options.colorGradient
                ?.let { it.toComposeColors() }
                ?.let { handleGradient(it) }

            // Plain blue background when no usable gradient is configured
            val modifier = if (brush != null) {
                Modifier
                    .fillMaxWidth()
                    .background(brush = brush)
                    .padding(vertical = dimens.d35)
            } else {
                Modifier
                    .fillMaxWidth()
                    .background(color = blue)
                    .padding(vertical = dimens.d35)
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = modifier
            ) {
                HorizontalDividerSurrounded(
                    modifier = Modifier.padding(bottom = dimens.d25)
                ) {
                    Text(
                        text = widget.name,
                        style = typography.gradientWidgetTitle,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 2
                    )
                }
                // Every item must be an Article, or the cast below throws. An empty list renders
                // only the title and the button.
                items.forEachIndexed { index, sectionItem ->
                    val article = sectionItem as Article
                    // Only index 0 gets the large layout, with constraints chosen by whether the
                    // article is a video.
                    if (index == 0) {
                        val viewModel = ArticleViewModel()
                        val constraints = getLargeFirstConstraints(article.isVideo)
                        // Keyed on the holder, the article and the context, so the click lambda is
                        // rebuilt when any of them changes.
                        val onClick = remember(this@WidgetGradientViewHolder, article, context) {
                            { onArticleClick(article, context) }
                        }
                        ArticleItem(
                            viewModel = viewModel,
                            article = article,
                            isDarkBackground = true,
                            constraintSet = constraints,
                            isLarge = true,
                            onClick = onClick
                        )
                    } else {
                        val viewModel = ArticleViewModel()
                        val onClick = remember(this@WidgetGradientViewHolder, article, context) {
                            { onArticleClick(article, context) }
                        }
                        NormalArticle(article, viewModel, true, onClick)
                    }
                }
                HorizontalDividerSurrounded {
                    // Keyed only on the holder. The lambda reads activity and widget when it is
                    // clicked, so it opens the section for the latest widget.
                    val moreClick = remember(this@WidgetGradientViewHolder) {
                        { activity.startActivity(SectionActivity.newInstance(activity, widget.asSection()))}
                    }
                    MoreArticlesButton(moreClick)
                }
            }
        }
    }

    /**
     * Maps the configured orientation to a brush. With no orientation, no gradient is drawn even
     * when the colors are valid.
     */
    private fun handleGradient(colors: List<Color>): Brush? {
        val gradientOrientation = widget.options.gradientOrientation ?: return null
        return when (gradientOrientation) {
            Options.GradientOrientation.HORIZONTAL -> Brush.horizontalGradient(colors)
            Options.GradientOrientation.VERTICAL -> Brush.verticalGradient(colors)
            // Infinite offsets resolve to the edges of the drawing area, so this gradient runs
            // from the top-right corner to the bottom-left. DIAGONAL_UP below runs from the
            // bottom-left corner to the top-right.
            Options.GradientOrientation.DIAGONAL_DOWN -> Brush.linearGradient(colors, start = Offset(Float.POSITIVE_INFINITY, 0f), end = Offset(0f, Float.POSITIVE_INFINITY))
            Options.GradientOrientation.DIAGONAL_UP -> Brush.linearGradient(colors, start = Offset(0f, Float.POSITIVE_INFINITY), end = Offset(Float.POSITIVE_INFINITY, 0f))
        }
    }

    // A gradient needs at least two valid colors
    private fun List<String>.toComposeColors(): List<Color>? =
        mapNotNull { it.fromHexToColor() }.takeIf { it.size >= 2 }

    /**
     * Builds the intent with the composition's context but starts it through the stored activity,
     * opening the article within this widget's section.
     */
    private fun onArticleClick(article: Article, context: Context) {
        activity.startActivity(
            ArticleDetailActivity.newIntent(
                context, ArticleContext.SECTION, widget.asSection(), article, 0
            )
        )
    }
}
