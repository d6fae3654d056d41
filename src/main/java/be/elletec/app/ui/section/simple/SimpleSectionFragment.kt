/*
 * Shows an editorial section as a vertical RecyclerView inside a nested scroll view, with
 * pull-to-refresh. onCreate starts loading when a section is set, and the results arrive in
 * onSectionItemsLoaded. That method builds the adapter and list once, then passes the items to the
 * adapter. A pull asks the view model to refresh, and both success and error clear the loading
 * flag and the refresh spinner. Scrolling to the bottom calls onLoadMore, which does nothing here
 * so that subclasses can override it.
 */
package be.elletec.app.ui.section.simple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.SimpleSectionFragmentBinding
import be.elletec.app.ui.section.AbstractSectionFragment
import kotlin.Pair

open class SimpleSectionFragment : AbstractSectionFragment<SimpleSectionFragmentBinding>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Makes sure the adapter, layout manager and scroll listener are set up only on the first
     * load, not on each refresh.
     */
    var rvIsInitialized: Boolean = false

    override fun buildViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SimpleSectionFragmentBinding {
        return SimpleSectionFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.srlSimple.setOnRefreshListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress bar is shown and a load is requested only when a section is set; with a
        // null section, nothing happens.
        section?.let {
            binding.progressBar.visibility = View.VISIBLE
            loadSection(it)
        }
    }

    override fun onRefresh() {
        binding.srlSimple.isRefreshing = true
        viewModel.refreshCurrentSectionItems()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        viewModel.loading.postValue(false)
        binding.srlSimple.isRefreshing = false
    }

    open fun onLoadMore() { }

    override fun onSectionItemsLoaded(pair: Pair<Section, List<SectionItem>>) {
        viewModel.loading.postValue(false)
        binding.srlSimple.isRefreshing = false
        prepareRecyclerView(pair.first)
        // Items reach the adapter only after it has been initialized, for example by
        // configureAdapter on the first load.
        if (isSectionAdapterInitialized) {
            sectionAdapter.nextSectionItems(pair.second, true)
        }
    }

    private fun prepareRecyclerView(section: Section){
        if (!rvIsInitialized) {
            configureAdapter(section)
            with(binding.rvSimpleSection) {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                adapter = sectionAdapter
            }
            // Load more once the scroll view can no longer scroll down
            binding.nestedScrollview.setOnScrollChangeListener {
                    _: View,
                    _: Int,
                    _: Int,
                    _: Int,
                    _: Int ->
                if(!binding.nestedScrollview.canScrollVertically(1)) {
                    binding.nestedScrollview.stopNestedScroll()
                    onLoadMore()
                }
            }

            rvIsInitialized = !rvIsInitialized
        }
    }
}
