/*
 * Shows a live-update card for a widget. display hides the card, keeps the widget and its host
 * activity, and starts loadSections. handleSuccess then binds the first returned item, but only if
 * it is an Article with live-update content, and makes the card visible again. display has to run
 * first, because handleSuccess and its click listeners read the lateinit widget and activity.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.WidgetLiveBinding
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import com.squareup.picasso.Picasso

class WidgetLiveViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {

    private lateinit var activity: Activity
    private lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {

        // The card starts hidden, including when the holder is reused. It becomes visible only at
        // the end of handleSuccess, so a widget without live content never shows an empty card.
        hideViewHolder()

        (sectionItem as? Widget)?.let { item ->

            widget = item
            // requireActivity throws if the fragment is not attached. The activity is kept so the
            // click listeners can start the detail screen later.
            activity = fragment.requireActivity()
            loadSections(fragment, widget)
        }
    }

    /**
     * If the list is empty, the first item is not an Article or it has no liveUpdate content,
     * nothing is bound and the card stays hidden.
     */
    override fun handleSuccess(items: List<SectionItem>) {
        super.handleSuccess(items)
        (items.firstOrNull() as? Article)?.let { article ->
            article.liveUpdate?.content?.let { content ->
                with (WidgetLiveBinding.bind(itemView)) {

                    // Tapping anywhere on the card and tapping readMore both open the same
                    // single-article detail screen.
                    root.setOnClickListener {

                        activity.startActivity(
                                ArticleDetailActivity.newIntent(
                                        activity,
                                        articleContext = ArticleContext.SINGLE_ARTICLE,
                                        section = null,
                                        article = article
                                )
                        )
                    }

                    articleTitle.text =  article.title

                    // The image is loaded only when the first image has a largeUrl. If it has
                    // none, no load starts.
                    article.images.firstOrNull()?.largeUrl?.let { url ->
                        Picasso.get().load(url).into(articleImage)
                    }

                    val context = webView
                    // The live HTML goes into the web view, with the consent manager that
                    // getCxManager returns for this widget.
                    ArticleLayoutHelper.setBodyForLiveWidget(
                        article = article,
                        view = context,
                        htmlBody = content,
                        consentManager = getCxManager(widget)
                    )

                    readMore.setOnClickListener {
                        activity.startActivity(
                                ArticleDetailActivity.newIntent(
                                        activity,
                                        articleContext = ArticleContext.SINGLE_ARTICLE,
                                        section = null,
                                        article = article
                                )
                        )
                    }

                    showViewHolder()
                }
            }
        }
    }
}
