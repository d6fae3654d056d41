/*
 * Shows a large-video playlist row: a main video player above a list of further videos. display
 * binds the layout, installs a WidgetPlaylistVideoLargeAdapter, hands over to the base display,
 * then sets up the player web view. When items arrive, handleSuccess appends them and loads the
 * first one without autoplay. A tap on a list entry then loads that entry with autoplay.
 */
package be.elletec.app.ui.section.viewholder.widget.video

import android.view.View

import androidx.fragment.app.Fragment

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.user.UserManager
import be.elletec.app.databinding.WidgetVideosLargeBinding
import be.elletec.app.helper.VideoLargeHelper
import be.elletec.app.ui.section.adapter.WidgetPlaylistVideoLargeAdapter
import be.elletec.app.ui.section.videos.helper.VideoHelper
import be.elletec.app.ui.section.viewholder.widget.AbstractWidgetPlaylistViewHolder

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

open class WidgetVideoLargeViewHolder(section: Section, val itemView: View) :
    AbstractWidgetPlaylistViewHolder(itemView), DIAware {

    override val di: DI by closestDI(itemView.context)
    private val userManager: UserManager by instance()
    private lateinit var binding: WidgetVideosLargeBinding

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Binds against the root of the view hierarchy, not itemView itself.
        binding = WidgetVideosLargeBinding.bind(itemView.rootView)
        // The adapter is set before the base display runs, so it is already in place there.
        adapter = WidgetPlaylistVideoLargeAdapter(fragment)
        super.display(fragment, sectionItem)
        displayTitle()

        binding.videoLayout.layoutLarge.webviewVideo.apply {
            VideoHelper.configureWebview(this, activity)
        }
    }


    /**
     * The title label changes only for an Article with a non-null title; otherwise it keeps its
     * previous text.
     */
    private fun setVideos(article: SectionItem?, autoplay: Boolean) {
        article?.run {
            (article as? Article)?.run {
                title?.let {
                    binding.videoLayout.layoutLarge.title.text = it
                }
            }
        }

        // Needs display to have run first, since the cast throws if adapter is null or of another
        // type.
        VideoLargeHelper.setMainVideo(
            adapter as WidgetPlaylistVideoLargeAdapter,
            binding.videoLayout.layoutLarge.title,
            binding.videoLayout.layoutLarge.meta,
            binding.videoLayout.layoutLarge.webviewVideo,
            article,
            autoplay,
            false
        )
    }

    override fun handleSuccess(items: List<SectionItem>) {
        // The list and player views are changed on the UI thread.
        activity.runOnUiThread {
            adapter?.nextSectionItems(items, true)
            // This uses plain let, so an empty list still calls setVideos with null.
            adapter?.items?.firstOrNull().let {
                setVideos(it, false)
            }
        }
    }

    override fun onArticleClick(position: Int) {
        // Throws for a position outside the item list; gives null if the adapter or its items are
        // null.
        val article = adapter?.items?.get(position)
        setVideos(article, true)
    }
}
