/*
 * Shows the most-read article list for a Widget in the holder's root ComposeView. display asks for
 * sections only when the shared MostRead object already holds articles. The loaded results arrive
 * in handleSuccess, which replaces those articles and sets the composable content. A tap is
 * forwarded to the optional callback and then recorded by the tracker.
 */
package be.elletec.app.ui.compose.viewHolder

import android.view.View
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.extensions.kmp.trackOnMostReadArticleClicked
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.component.MostRead
import be.elletec.app.ui.compose.components.MostReadComposable
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

class WidgetMostReadViewHolder(itemView: View, val mostReadArticles: MostRead, val analyticsTracker: Tracker,val articleClickCallback: ((article: Article, position: Int, fromCarousel: Boolean) -> Unit)?) : AbstractSectionItemViewHolder(itemView) {

    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem is Widget) {
            widget = sectionItem
            // With an empty list, no load starts and handleSuccess is never reached from here.
            if (mostReadArticles.articles.isNotEmpty()) {
                loadSections(fragment, widget)
            }
        }

    }
    override fun handleSuccess(items: List<SectionItem>) {
        super.handleSuccess(items)
        // Every loaded item must be an Article; any other type makes the cast throw.
        mostReadArticles.articles = items.map {
            it as Article
        }
        (itemView.rootView as? ComposeView)?.let { composeView ->
            composeView.setContent {
                // Keyed on this holder, so one lambda is reused across recompositions.
                val onClick = remember(this) {
                    {
                            article: Article, position: Int, fromCarousel: Boolean ->
                        articleClickCallback?.invoke(article,position,fromCarousel)
                        // Tracking runs after the callback, including when the callback is null,
                        // with the fixed screen label and the tapped position.
                        analyticsTracker.trackOnMostReadArticleClicked(article, "Home Page", position)
                    }
                }

                MostReadComposable(mostReadArticles.articles,onClick)
            }
        }

    }

}
