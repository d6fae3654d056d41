/*
 * Shows one editorial section as a two-column grid that loads more items when the user scrolls to
 * the bottom and refreshes on swipe or after a long enough pause. Section items come in through
 * onSectionItemsLoaded, which fills the shared sectionAdapter, sets the title header and handles
 * video and most-read widgets. Lifecycle callbacks share some state: onPause stores a timestamp
 * that onResume compares, onStop flips isLeft so the next resume can rebind ad widgets, and the
 * horizontal menu's scroll listener is added in onStart and removed in onStop. A live video view
 * moves between its list view holder and a sticky container through the
 * StickyVideoLiveItem.OnViewUpdate callbacks.
 */
package be.elletec.app.ui.section.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.components.customViews.StickyViewHelper
import be.elletec.app.components.recyclerview.GridSpanDecoration
import be.elletec.app.databinding.LaUneFragmentBinding
import be.elletec.app.entity.AdPositions
import be.elletec.app.extensions.isLaUne
import be.elletec.app.extensions.isTypeMostRead
import be.elletec.app.extensions.isTypeVideo
import be.elletec.app.extensions.kmp.trackOnHorizontalMenuClicked
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.ui.component.MostRead
import be.elletec.app.ui.compose.components.TopHorizontalMenu
import be.elletec.app.ui.compose.components.sectionScrollListener
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.section.AbstractSectionFragment
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter
import be.elletec.app.ui.section.simple.live.StickyVideoLiveItem
import be.elletec.app.ui.section.viewholder.widget.WidgetVideoLiveViewHolder
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

open class SectionFragment : AbstractSectionFragment<LaUneFragmentBinding>(),
    SwipeRefreshLayout.OnRefreshListener, StickyVideoLiveItem.OnViewUpdate, DIAware {
    /**
     * Resolved lazily from the closest DI container found through the application context.
     */
    override val di: DI by closestDI(application.applicationContext)

    /**
     * Shared injected holder; handleSuccess replaces its article list whenever the most-read
     * widget loads.
     */
    private val mostReadArticles: MostRead by instance()

    /**
     * Flipped in onStop and checked in forceRefreshAdWhenFromBackgroundOrOtherView, which flips it
     * back, so ad widgets are rebound only on the first resume after a stop.
     */
    private var isLeft = false

    private val numberOfColumns: Int
        get() = 2
    /**
     * Epoch time in seconds at the last pause. While it is still 0, the first resume compares the
     * whole epoch time against the refresh threshold.
     */
    private var appOnPauseTime: Long = 0
    /**
     * Created by the horizontal menu's attachScrollListener callback and kept so it can be added
     * again in onStart and removed in onStop.
     */
    private var laUneScrollListener: DefaultSectionAdapter.LaUneScrollListener? = null
    private var spacingDecoration: RecyclerView.ItemDecoration? = null
    private var positionScrollListener: RecyclerView.OnScrollListener? = null

    var sticker: StickyVideoLiveItem? = null
    private var widgetVideoLiveViewHolder: WidgetVideoLiveViewHolder? = null
    private var widgetViewModel: WidgetViewModel? = null
    /**
     * First visible adapter position, updated on every scroll. Stays -1 until the list has
     * scrolled once.
     */
    var listPosition = -1

    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?): LaUneFragmentBinding {
        return LaUneFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view, savedInstanceState
        )

        // Observed with the view lifecycle, so the progress bar stops updating once the view is
        // destroyed.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.isVisible = loading
        }
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // The layout manager and decoration must exist before the infinite-scroll listener starts
        // reading scroll state.
        prepareRecyclerView()
        configureInfiniteScroll()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate, before any view exists. Results arrive later through
        // onSectionItemsLoaded.
        val currentSection = section
        val currentTag = tag
        if (currentSection != null && currentTag != null) {
            loadSection(
                currentSection, numberOfColumns, currentTag
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the removal in onStop, so the menu listener only receives scroll events while
        // the fragment is started.
        laUneScrollListener?.let {
            safeBinding?.recyclerViewSection?.addOnScrollListener(it)
        }
    }

    override fun onResume() {
        super.onResume()
        forceRefreshAdWhenFromBackgroundOrOtherView()
        checkIfRefreshIsNeeded()
    }

    override fun onPause() {
        super.onPause()
        widgetVideoLiveViewHolder?.pause()
        appOnPauseTime = System.currentTimeMillis() / 1000
    }

    /**
     * Keeps the first live video holder; later ones are ignored.
     * @param widgetLive WidgetVideoLiveViewHolder
     */
    fun saveVideoLiveViewHolder(widgetLive: WidgetVideoLiveViewHolder) {
        // Only the first holder offered is kept. Later holders are ignored until onDestroyView
        // clears the reference.
        if (widgetVideoLiveViewHolder == null) {
            widgetVideoLiveViewHolder = widgetLive
        }
    }

    private fun attachStickyVideoLive(
        recyclerView: RecyclerView, observer: StickyViewHelper.StickyViewObserver
    ): StickyVideoLiveItem? = sticker?.apply { bindTo(recyclerView, observer) }

    private fun onVideoLiveUpdate(widget: Widget?) {
        // The old sticky item is hidden and detached before it is replaced. A null widget leaves
        // no sticky item at all.
        sticker?.hide()
        sticker?.detach()
        sticker = widget?.let {
            StickyVideoLiveItem(
                binding.stickyVideoLiveView, this
            )
        }
    }

    override fun configureAdapter(section: Section) {
        super.configureAdapter(section)
        // Update adapter on RecyclerView
        if (isSectionAdapterInitialized) {
            binding.recyclerViewSection.adapter = sectionAdapter
        }
        if (section.isLaUne()) {
            configureMenuTopics()
        }
    }

    private fun prepareRecyclerView() {
        // The previous decoration is removed first, so calling this again (for example after a
        // configuration change) does not stack spacing.
        spacingDecoration?.let { binding.recyclerViewSection.removeItemDecoration(it) }
        // Spacing applies when the section has no type or is a UNE, VIDEOS or MOST_READ section.
        if (section?.options?.type == null || section?.options?.type == Options.Type.UNE || section?.options?.type == Options.Type.VIDEOS || section?.options?.type == Options.Type.MOST_READ) {
            spacingDecoration = GridSpanDecoration(
                binding.recyclerViewSection.resources.getDimensionPixelSize(R.dimen.padding_small)
            ).also { binding.recyclerViewSection.addItemDecoration(it) }
        }

        val spanCount = numberOfColumns
        val layoutManager = GridLayoutManager(
            requireContext(), spanCount
        )

        // With spanCount 2, a SMALL article takes 1 span, so two sit side by side. Every other
        // item takes both spans and fills the row. Before the adapter exists, each position gets 1
        // span.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (isSectionAdapterInitialized) {
                    val item = sectionAdapter.items[position]
                    if (item is Article) {
                        if (Article.Layout.SMALL == item.layout) {
                            1
                        } else {
                            spanCount
                        }
                    } else {
                        spanCount
                    }
                } else {
                    1
                }
            }
        }

        binding.recyclerViewSection.layoutManager = layoutManager
        // Attaches the listener that keeps listPosition current.
        binding.recyclerViewSection.positionFromScroll()
    }

    fun RecyclerView.positionFromScroll() {
        // Remembers the first visible position while scrolling
        positionScrollListener?.let { removeOnScrollListener(it) }
        positionScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (this@positionFromScroll.layoutManager as? LinearLayoutManager)?.let {
                    listPosition = it.findFirstVisibleItemPosition()
                }
            }
        }.also { addOnScrollListener(it) }
    }

    override fun initHorizontalMenu() {
        safeBinding?.composeViewMenuHorizontal?.apply {
            setContent {
                // The attachScrollListener callback expects sectionScrollListener to be non-null
                // and the adapter to be initialized.
                TopHorizontalMenu(
                    topHorizontalMenuViewModel, attachScrollListener = {
                        laUneScrollListener =
                            sectionAdapter.getOnScrollListenerForCompose(sectionScrollListener!!)
                        binding.recyclerViewSection.addOnScrollListener(laUneScrollListener!!)
                    }, onMenuItemClick = { selectedItem, lastTopic ->
                        manageMenuTopicItemClick(selectedItem, lastTopic?.name)
                    })
            }
        }
    }

    override fun onSectionItemsLoaded(pair: Pair<Section, List<SectionItem>>) {
        // Loading and refresh indicators are cleared first, whether or not items arrived.
        viewModel.loading.postValue(false)
        binding.swipeRefreshLayout.isRefreshing = false
        if (pair.second.isNotEmpty()) {
            if (!isSectionAdapterInitialized) {
                configureAdapter(pair.first)
            }
            val items = mutableListOf<SectionItem>()

            /* Title Section on the top */
            if (pair.first.options.type != Options.Type.UNE && pair.first.options.type != Options.Type.VIDEOS) {
                val sectionBinding = binding.widgetTitleSection
                sectionBinding.textViewTitle.text = pair.first.name
                val sectionBackgroundColor = section?.options?.color?.safeToColorInt()
                sectionBackgroundColor?.let { color ->
                    sectionBinding.textViewTitle.setTextColor(color)
                    sectionBinding.viewLineTop.setBackgroundColor(color)
                }
                sectionBinding.textViewMore.isVisible = false
                sectionBinding.root.isVisible = true
            }
            items += pair.second
            // Each video widget replaces the sticky item, so the last one in the list wins. Each
            // most-read widget starts its own load.
            for (i in items) {
                if (i is Widget) {
                    if (i.isTypeVideo()) {
                        onVideoLiveUpdate(i)
                    } else if (i.isTypeMostRead()) {
                        trySaveMostRead(i)
                    }
                }
            }
            if (isSectionAdapterInitialized) {
                sectionAdapter.nextSectionItems(items, true)
                attachStickyVideoLive(
                    binding.recyclerViewSection, sectionAdapter
                )
                // Menu scroll tracking is enabled only after the adapter holds the new items.
                topHorizontalMenuViewModel.updateCanInitScrollListener(true)
            }
            // Display list
            binding.viewAnimator.displayedChild = 0
        } else {
            // Display placeholder when there are no items
            binding.viewAnimator.displayedChild = 1
        }
    }

    private fun configureInfiniteScroll() {
        // Added once per view creation in onViewCreated.
        binding.recyclerViewSection.addOnScrollListener(OnLoadMoreArticlesScrollListener())
    }

    inner class OnLoadMoreArticlesScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView, dx: Int, dy: Int
        ) {
            super.onScrolled(
                recyclerView, dx, dy
            )
            // canScrollVertically(1) is false at the bottom of the list, so a load is started for
            // each scroll event received there.
            if (!recyclerView.canScrollVertically(1)) {
                viewModel.loading.postValue(true)
                // viewLifecycleOwner can only be read while a view exists, so no load is started
                // without one.
                if (view != null) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.loadMoreSectionItems(numberOfColumns)?.let {
                            if (it.second.isNotEmpty()) {
                                if (isSectionAdapterInitialized) {
                                    sectionAdapter.nextSectionItems(it.second)
                                }
                            }
                        }
                        // Loading is cleared after the request returns, whether it was empty, null
                        // or had items.
                        viewModel.loading.postValue(false)
                    }
                }
            }
        }
    }

    private fun trySaveMostRead(widget: Widget) {
        // A new view model is created for each call. Its observers and request are tied to the
        // view lifecycle, and only the latest one is kept in widgetViewModel.
        val widgetVM = WidgetViewModel(widget)
        widgetVM.items.observe(viewLifecycleOwner) {
            handleSuccess(it)
        }
        widgetVM.error.observe(viewLifecycleOwner) {
            handleError(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            widgetVM.refresh(CachePolicy.AUTO)
        }
        widgetViewModel = widgetVM
    }

    override fun onRefresh() {
        refreshSections()
    }

    /**
     * Clears both progress indicators so a failed load does not leave them spinning.
     */
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        viewModel.loading.postValue(false)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun refreshSections() {
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.refreshCurrentSectionItems(numberOfColumns)
    }

    private fun checkIfRefreshIsNeeded() {
        // For example, with a pause at 1000 s, a resume at 1400 s and a threshold of 300, the gap
        // of 400 exceeds 300 and a refresh starts.
        if (System.currentTimeMillis() / 1000 - appOnPauseTime > resources.getInteger(
                R.integer.app_in_background_time_for_refresh
            )
        ) {
            refreshSections()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout manager and spacing for the new configuration.
        prepareRecyclerView()
    }

    override fun canShowView(): Boolean {
        // The view is moved between holder and sticky container only once the live video reports
        // it has loaded.
        return widgetVideoLiveViewHolder?.isVideoLoaded == true
    }

    override fun onShowView() {
        if (canShowView()) {
            // The video view leaves the list holder and goes into the sticky container. onHideView
            // moves it back.
            val view = widgetVideoLiveViewHolder?.removeViewFromViewHolder()
            sticker?.addView(view)
        }
    }

    override fun onHideView(previousPosition: Int?) {
        if (canShowView()) {
            val view = sticker?.removeViewFromSticky()
            widgetVideoLiveViewHolder?.addView(view)
        }
    }

    override fun savePositions() {
        super.savePositions()
        if (binding.recyclerViewSection.layoutManager is GridLayoutManager) {
            (binding.recyclerViewSection.layoutManager as GridLayoutManager).apply {
                // Records only the completely visible range of the grid.
                adPositions = (
                    AdPositions(
                        findFirstCompletelyVisibleItemPosition(),
                        findLastCompletelyVisibleItemPosition()
                    )
                )
            }
        }
    }

    private fun configureMenuTopics() {
        (viewModel.navState().value as? NavState)?.let {
            initHorizontalMenuWithCompose(it)
        }
    }

    private fun initHorizontalMenuWithCompose(navState: NavState) {
        // A missing topic list becomes an empty list for the menu.
        val mappedTopics = navState.topicsLaUne.orEmpty()
        // Manage compose View
        topHorizontalMenuViewModel.updateTopics(mappedTopics)
    }

    private fun manageMenuTopicItemClick(
        topic: Section,
        lastTopic: String?,
    ) {
        analyticsTracker.trackOnHorizontalMenuClicked(
            topic.name,
            lastTopic ?: "Actu",
        )
        // The UNE topic scrolls to the top. Other topics jump to their matching adapter item, if
        // one exists.
        if (topic.isLaUne()) {
            binding.recyclerViewSection.scrollToPosition(0)
        } else if (isSectionAdapterInitialized) {
            sectionAdapter.getItemCorrespondingToSection(topic)?.let {
                val position = sectionAdapter.getItemPosition(it)
                if (RecyclerView.NO_POSITION != position) {
                    val layoutManager = binding.recyclerViewSection.layoutManager
                    // The scroll is posted to run after pending layout work. It places the item at
                    // the top with no offset.
                    binding.recyclerViewSection.post {
                        (layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(position, 0)
                    }
                }
            }
        }
    }

    override fun forceRefreshAdWhenFromBackgroundOrOtherView() {
        super.forceRefreshAdWhenFromBackgroundOrOtherView()
        if (isSectionAdapterInitialized) {
            // Runs only when onStop has flipped isLeft to true. It is flipped back right away, so
            // later resumes without a stop skip this.
            if (isLeft) {
                isLeft = !isLeft
                var firstVisibleItem: Int
                var lastVisibleItem: Int
                (binding.recyclerViewSection.layoutManager as? LinearLayoutManager)?.let {
                    firstVisibleItem = it.findFirstVisibleItemPosition()
                    lastVisibleItem = it.findLastVisibleItemPosition()
                    firstVisibleItem = if (firstVisibleItem < 0) 0 else firstVisibleItem
                    // Becomes an exclusive loop end. For example, with 10 items and last visible
                    // 5, the loop covers 0 to 5. With last visible 9, it becomes 10 and covers 0
                    // to 9. With -1, it becomes 1 and covers only 0.
                    lastVisibleItem =
                        if (lastVisibleItem + 1 > sectionAdapter.itemCount) sectionAdapter.itemCount - 1 else if (lastVisibleItem == -1) 1 else lastVisibleItem + 1
                    for (i in firstVisibleItem until lastVisibleItem) {
                        // Guards the list access if the item count changes.
                        if (i < sectionAdapter.itemCount) {
                            val item = sectionAdapter.items[i]
                            if (item is Widget) {
                                // Names are compared in lowercase against a fixed list.
                                if (item.name.lowercase() in listOf(
                                        "banner_top",
                                        "banner_middle",
                                        "banner_bottom",
                                        "imu_1",
                                        "imu_2",
                                        "imu_3",
                                        "native_1",
                                        "native_2",
                                        "native_3",
                                        "native_4"
                                    )
                                ) {
                                    resetWallyTagAdRequest(item.name)
                                    // The changed item is rebound so its ad request is made again.
                                    sectionAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks the fragment as stopped for the next resume.
        isLeft = !isLeft
        laUneScrollListener?.let {
            safeBinding?.recyclerViewSection?.removeOnScrollListener(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the held video holder with the view. The adapter's view models are cleared too.
        widgetVideoLiveViewHolder = null
        if (isSectionAdapterInitialized) {
            sectionAdapter.clearViewModels()
        }
    }

    fun handleSuccess(items: List<SectionItem>) {
        // Every item is expected to be an Article, because each one is cast directly.
        mostReadArticles.articles = items.map { it as Article }
    }

    fun handleError(exception: Exception) {
        // Errors are only logged. The shared most-read list keeps its previous articles.
        Logger.e(
            "section failure", exception
        )
    }

    companion object {

        /**
         * Packs the section and the boolean flag into the arguments under fixed keys. The flag is
         * separate from the fragment's tag, which onCreate reads.
         */
        fun newInstance(
            section: Section,
            tag: Boolean = false,
        ): SectionFragment {
            return SectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "EXTRA_SECTION", section
                    )
                    putBoolean(
                        "EXTRA_TAG", tag
                    )
                }
            }
        }
    }
}
