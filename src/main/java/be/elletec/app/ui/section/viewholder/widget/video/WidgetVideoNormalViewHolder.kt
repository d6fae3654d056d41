/*
 * Shows a video playlist widget inside a section screen. display builds a video adapter for the
 * given fragment, applies the widget's title and colours and wires See More, and handleSuccess
 * later fills that adapter. See More opens the widget as a full section, and tapping a video opens
 * its detail screen with the widget as its section.
 */
package be.elletec.app.ui.section.viewholder.widget.video

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.WidgetVideosNormalBinding
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.helper.giveMeTrackingInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.adapter.WidgetPlaylistVideoAdapter
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.elletec.app.ui.section.viewholder.widget.AbstractWidgetPlaylistViewHolder

open class WidgetVideoNormalViewHolder(section: Section, itemView: View) :
    AbstractWidgetPlaylistViewHolder(itemView) {

    override fun handleSuccess(items: List<SectionItem>) {
        // Items are pushed on the UI thread and replace the current list instead of being
        // appended; if display has not yet created an adapter, nothing happens.
        activity.runOnUiThread { adapter?.nextSectionItems(items, clear = true) }
    }

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Each display call creates a new adapter for the given fragment and drops any earlier
        // one.
        adapter = WidgetPlaylistVideoAdapter(fragment)
        super.display(fragment, sectionItem)
        val binding = WidgetVideosNormalBinding.bind(root)
        displayTitle()

        // Color
        widget.options.color?.safeToColorInt()?.let { binding.root.setBackgroundColor(it) }
        // A malformed string is skipped. The same title colour tints both the title text and the
        // top line.
        widget.options.colorTitle?.safeToColorInt()?.let {
            binding.textViewTitle.setTextColor(it)
            binding.viewLineTop.setBackgroundColor(it)
        }

        // See More
        textViewMore?.setOnClickListener {
            val tab = currentTab(activity)
            // The tab name serves as both the tab and its path, so a tab named news is tracked
            // with the path /news.
            analyticsTracker.track(
                PianoEvent.CLICK_BOX_SEE_MORE,
                giveMeTrackingInputs(
                    tab, textViewMore.text.toString(), "/" + tab, widget.name
                )
            )
            savePositionsFromVideo(fragment)
            activity.startActivity(SectionActivity.newInstance(it.context, widget.asSection()))
        }
    }

    override fun onArticleClick(position: Int) {
        // If the item at that position is not an Article, null is still passed on to the detail
        // screen.
        val article = adapter?.items?.get(position) as? Article
        fragment.requireContext().let {
            fragment.startActivity(
                VideoDetailActivity.newIntent(
                    context = it,
                    articleContext = ArticleContext.SECTION,
                    section = widget.asSection(),
                    article = article,
                    0
                )
            )
        }
    }
}
