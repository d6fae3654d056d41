/*
 * Binds a playlist widget. It installs a WidgetPlaylistAdapter, delegates the rest of display to
 * the base class, then sets the title, the colours and the "more" link. The link sends a click
 * event to the tracker and then opens the widget as a section. Loaded items are pushed into the
 * adapter on the UI thread. Tapping an article opens the detail screen in section context at that
 * position.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.helper.giveMeTrackingInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.adapter.WidgetPlaylistAdapter

open class WidgetPlaylistViewHolder(itemView: View) : AbstractWidgetPlaylistViewHolder(itemView) {

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // A new adapter is created on every display and assigned before super.display. It is
        // therefore in place when the base class's display runs.
        adapter = WidgetPlaylistAdapter(fragment)
        super.display(fragment, sectionItem)

        displayTitle()
        handleColors()

        // textViewMore is nullable here, so a layout without it gets no listener.
        textViewMore?.setOnClickListener {
            val currentTab = currentTab(activity)
            analyticsTracker.track(
                PianoEvent.CLICK_BOX_SEE_MORE,
                giveMeTrackingInputs(
                    currentTab,
                    textViewMore?.text.toString(),
                    "/$currentTab",
                    widget.name
                )
            )
            activity.startActivity(
                SectionActivity.newInstance(
                    it.context,
                    widget.asSection()
                )
            )
        }
    }

    /**
     * Null values and strings that are not colours are skipped.
     */
    private fun handleColors() {
        // The background uses options.color, while the title text and the top line both use
        // colorTitle. Each is applied only if it parses.
        widget.options.color?.safeToColorInt()?.let { root.setBackgroundColor(it) }
        widget.options.colorTitle?.safeToColorInt()?.let { colorTitle ->
            textViewTitle.setTextColor(colorTitle)
            viewBorderLineTop.setBackgroundColor(colorTitle)
        }
    }

    override fun handleSuccess(items: List<SectionItem>) {
        // The adapter update is posted to the UI thread whatever thread calls handleSuccess.
        // Unlike the live widget, this override does not call super.handleSuccess.
        activity.runOnUiThread {
            adapter?.nextSectionItems(items, true)
        }
    }

    override fun onArticleClick(position: Int) {
        // get throws if the position is outside the adapter's items. A non-Article item gives a
        // null article, so articleId is passed as null.
        val article = adapter?.items?.get(position) as? Article

        // The detail screen receives the widget as its section and the tapped position, so it
        // opens within that section's list.
        fragment.startActivity(
            ArticleDetailActivity.newIntent(
                fragment.requireContext(),
                ArticleContext.SECTION,
                widget.asSection(),
                null,
                0,
                position,
                articleId = article?.id
            )
        )
    }
}
