/*
 * Shows a row of live filter views built from the sections the view model loads, and lists the
 * articles of whichever filter is selected. onViewCreated observes the loading flag and the
 * section list, then asks for the sections. When they arrive, the first one becomes current, its
 * items load, and one LiveSectionView is added per section. Tapping a filter tracks the click,
 * clears the loaded pages and adapter, moves the selection, and hands the section to the parent's
 * loadSection. While loading is true, scroll touches are blocked; further pages load in the view's
 * lifecycle scope.
 */
package be.elletec.app.ui.section.simple.live

import android.os.Bundle
import android.view.View
import androidx.core.view.allViews
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.elletec.app.components.customViews.LiveSectionView
import be.elletec.app.entity.AdPositions
import be.elletec.app.helper.giveMeTrackingClickLiveFilterInputs
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.section.simple.SimpleSectionFragment
import kotlinx.coroutines.launch

class LiveSectionFragment : SimpleSectionFragment() {

    override val viewModel = LiveSectionViewModel()
    private var currentLiveSection: Section? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loading.observe(viewLifecycleOwner) {
            // True shows the progress bar and makes the scroll view swallow every touch, so the
            // list cannot be scrolled while a load runs.
            if (it) {
                // Returning true consumes each touch while the progress bar is shown.
                binding.nestedScrollview.setOnTouchListener { _, _ -> true }
                binding.progressBar.visibility = View.VISIBLE
            } else {
                // Handing each event back to the view's own onTouchEvent restores its normal
                // scrolling.
                binding.nestedScrollview.setOnTouchListener { v, event -> v.onTouchEvent(event) }
                binding.progressBar.visibility = View.GONE
            }
        }

        viewModel.liveSections.observe(viewLifecycleOwner) {
            onLiveSectionsLoaded(it)
        }

        viewModel.loadLiveSections()
    }

    private fun onLiveSectionsLoaded(liveSections: List<Section>) {
        // On an empty list, firstOrNull gives null, so nothing loads and the existing filter views
        // stay.
        liveSections.firstOrNull()?.let { defaultLiveSection ->
            currentLiveSection = defaultLiveSection
            viewModel.loadSectionItems(defaultLiveSection, false)

            // Clearing first keeps a repeated emission from stacking duplicate filter views.
            binding.containerLiveSectionView.removeAllViews()

            liveSections.forEach { liveSection ->
                val liveSectionView = LiveSectionView(requireContext(), liveSection)
                // Only the view whose id matches the first section starts selected; the lambda
                // runs when a view is tapped and receives that view's section.
                liveSectionView.display(liveSection.id == defaultLiveSection.id)
                { newLiveSection ->
                    trackClick(liveSection.name)
                    // State from the previous section is reset before loadSection: loading is
                    // shown, the stored pages are cleared, and the recycler and tracking flags are
                    // reset, so old items are not carried into the new section.
                    viewModel.loading.postValue(true)
                    (viewModel.pagesContent.value as MutableList<List<Article>>?)?.clear()
                    rvIsInitialized = false
                    currentLiveSection = newLiveSection
                    // allViews walks the container and its descendants, and each filter view is
                    // selected only when its section id equals the tapped one.
                    binding.containerLiveSectionView.allViews.filterIsInstance<LiveSectionView>()
                        .forEach { liveSectionView ->
                            liveSectionView.select(newLiveSection.id == liveSectionView.section.id)
                        }

                    // The adapter is cleared only once the parent reports it is initialized.
                    if (isSectionAdapterInitialized) {
                        sectionAdapter.clearItems()
                    }
                    isTracked = false

                    loadSection(newLiveSection)
                }
                binding.containerLiveSectionView.addView(liveSectionView)
            }
        }
    }

    override fun onLoadMore() {
        // Loading is shown at once, and the next page is fetched in a coroutine that is cancelled
        // with the view's lifecycle.
        viewModel.loading.postValue(true)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadNextItems()
        }
    }

    override fun savePositions() {
        // Only a LinearLayoutManager is handled; otherwise the earlier adPositions is kept. With
        // items 3 to 6 fully visible, the result is AdPositions(3, 6), and both values are -1 when
        // no item is fully visible.
        binding?.rvSimpleSection?.layoutManager?.let {
            if (it is LinearLayoutManager) {
                adPositions = (
                    AdPositions(
                        it.findFirstCompletelyVisibleItemPosition(),
                        it.findLastCompletelyVisibleItemPosition()
                    )
                )
            }
        }
    }

    private fun trackClick(section: String) {
        // The event carries the current tab of the hosting BaseActivity, the tapped section's name
        // and a fixed path string; requireActivity throws if the fragment is detached.
        analyticsTracker.track(
            PianoEvent.CLICK_LIVE_FILTER,
            giveMeTrackingClickLiveFilterInputs(
                (requireActivity() as BaseActivity).getCurrentTab(),
                section,
                "/fil_info"
            )
        )
    }
}
