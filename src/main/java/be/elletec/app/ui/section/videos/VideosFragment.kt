/*
 * Shows the video section in a recycler view. On view creation the fragment observes videoSection
 * and starts its load. When a section arrives, it clears loading and asks the view model to load
 * that section's items. The adapter's click callback records an analytics event before opening the
 * video. Saving positions also stores the fully visible item range when a grid layout is in use.
 */
package be.elletec.app.ui.section.videos

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Section
import be.elletec.app.entity.AdPositions
import be.elletec.app.helper.giveMeTrackingClickBoxVideoItemInputs
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter
import be.elletec.app.ui.section.fragment.SectionFragment

class VideosFragment : SectionFragment() {

    override val viewModel = VideoSectionViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // apply returns the view model, so loadVideoSection runs only after the observer is
        // registered.
        viewModel.apply {
            videoSection.observe(viewLifecycleOwner, ::onVideoSectionLoaded)
        }.loadVideoSection()
    }

    private fun onVideoSectionLoaded(videoSection: Section) {
        viewModel.loading.postValue(false)
        viewModel.loadSectionItems(videoSection, false)
    }

    override fun configureAdapter(section: Section) {
        sectionAdapter = DefaultSectionAdapter(this, section)
        if (isSectionAdapterInitialized) {
            // The current tab falls back to an empty string when the activity is not a
            // BaseActivity, and it is passed both bare and with a leading "/".
            sectionAdapter.articleClickCallback = { article, _, _ ->
                val currentTab = (requireActivity() as? BaseActivity)?.getCurrentTab() ?: ""
                analyticsTracker.track(PianoEvent.CLICK_BOX_ITEM, giveMeTrackingClickBoxVideoItemInputs(currentTab, article.url, section.name, "/$currentTab"))
                onVideoClicked(section, article)
            }
        }
        // binding!! throws if this runs while no view binding exists.
        binding!!.recyclerViewSection.adapter = sectionAdapter
    }

    override fun savePositions() {
        super.savePositions()
        val layoutManager = binding?.recyclerViewSection?.layoutManager
        // With any other layout manager, adPositions keeps its previous value; with items 3
        // through 8 fully visible, it becomes AdPositions(3, 8).
        if (layoutManager is GridLayoutManager) {
            adPositions = AdPositions(
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition()
            )
        }
    }
}
