/*
 * Shows a video widget made of several subwidget tabs, each with its own playlist. display binds
 * the layout, sets the title colour and the "more" link, and calls loadTabs, which creates one
 * WidgetViewModel per subwidget and refreshes each one in the fragment's view lifecycle scope.
 * Each model's items are stored in results under the subwidget index, and allFetchDone then
 * rebuilds the tab strip and shows a playlist. Tab clicks change selectedTab and push that tab's
 * items into the playlist adapter. display must run before the other methods, because it sets
 * binding, the tab adapter and the models.
 */
package be.elletec.app.ui.section.viewholder.widget.video

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetVideosMultiBinding
import be.elletec.app.extensions.isVideo
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.helper.giveMeTrackingClickBlocFilterChoiceInputs
import be.elletec.app.helper.giveMeTrackingClickBoxVideoItemInputs
import be.elletec.app.helper.giveMeTrackingInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.section.adapter.WidgetMultiVideoTabAdapter
import be.elletec.app.ui.section.adapter.WidgetPlaylistMultiVideoAdapter
import be.elletec.app.ui.section.fragment.WidgetViewModel
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.elletec.app.ui.section.viewholder.widget.AbstractWidgetPlaylistViewHolder
import kotlinx.coroutines.launch

class WidgetVideoMultiViewHolder(val section: Section, itemView: View) : AbstractWidgetPlaylistViewHolder(itemView) {
    private lateinit var binding: WidgetVideosMultiBinding
    /**
     * Index into subwidgets and key into results, not a position in the tab strip.
     */
    private var selectedTab = 0

    private lateinit var widgetMultiVideoTabAdapter: WidgetMultiVideoTabAdapter

    var subwidgets = listOf<Widget>()

    /**
     * Replaced on every loadTabs call, and the item sources check against it by identity.
     */
    private var tabViewModels = mutableListOf<WidgetViewModel>()

    /**
     * Only subwidgets whose model has emitted have an entry here.
     */
    private var results: MutableMap<Int, List<SectionItem>> = mutableMapOf()

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        adapter = WidgetPlaylistMultiVideoAdapter(fragment)

        super.display(fragment, sectionItem)

        val view = itemView.rootView

        binding = WidgetVideosMultiBinding.bind(view)

        // toMutableList makes a new list, so later changes to widget.subwidgets do not reach
        // subwidgets.
        subwidgets = widget.subwidgets.toMutableList()

        // Stays hidden until the first model emits, when allFetchDone shows it.
        hideViewHolder()

        displayTitle()

        binding.textViewMore.visibility = if (section.isVideo().not()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.textViewMore.setOnClickListener {
            (activity as? MainActivity)?.apply {
                // The same tab name feeds both the event label and its "/$tabName" path.
                val tabName = currentTab(activity)
                analyticsTracker.track(
                    PianoEvent.CLICK_BOX_SEE_MORE,
                    giveMeTrackingInputs(tabName, getString(R.string.playlist_more), "/$tabName", widget.name))
                selectVideosTab()
                navigateToVideos()
            }
        }

        widget.options.colorTitle?.safeToColorInt()?.let {
            // An unparsable string is skipped.
            binding.textViewTitle.setTextColor(it)
            binding.viewLineTop.setBackgroundColor(it)
        }

        widgetMultiVideoTabAdapter = WidgetMultiVideoTabAdapter(itemView.context).apply {
            clickCallback = { _, position ->
                onTabClick(position.toInt())
            }
        }
        binding.multiPlaylistRecyclerView.adapter = widgetMultiVideoTabAdapter

        val cta = widget.options.cta
        if (cta.isNullOrBlank().not()) {
            binding.textViewMore.text = cta
            binding.textViewMore.visibility = View.VISIBLE
        } else {
            binding.textViewMore.visibility = View.GONE
        }

        loadTabs(fragment)
    }

    override fun onArticleClick(position: Int) {
        // If the item is not an Article, the event gets an empty url and a null item is passed on
        // to the detail screen.
        val item = adapter?.items?.get(position) as? Article
        val tabName = currentTab(activity)
        analyticsTracker.track(
            PianoEvent.CLICK_BOX_ITEM,
            giveMeTrackingClickBoxVideoItemInputs(tabName, item?.url.orEmpty(), section.name, "/$tabName"))
        // Opens the detail screen as a single article, using the widget as its section and
        // starting index 0.
        fragment.startActivity(
            VideoDetailActivity.newIntent(fragment.requireContext(), ArticleContext.SINGLE_ARTICLE, widget.asSection(), item, 0))
    }

    private fun loadTabs(fragment: Fragment) {

        // LiveData passes values to added sources only while the mediator has an active observer,
        // so the empty observer below is what makes the models' items arrive, and only while the
        // view lifecycle is started.
        val mediatorLiveData = MediatorLiveData<List<SectionItem>>()

        tabViewModels = mutableListOf<WidgetViewModel>()
        results = mutableMapOf()
        subwidgets.forEachIndexed { index, widget ->
            val viewModel = WidgetViewModel(widget)
            tabViewModels.add(viewModel)
            mediatorLiveData.addSource(viewModel.items) {
                // Drops values from models made by an earlier loadTabs call, because those models
                // are no longer in the current tabViewModels list.
                if (tabViewModels.none { current -> current === viewModel }) return@addSource
                results[index] = it
                // Runs on every emission, not once at the end. For example, with three subwidgets,
                // if index 2 emits four items first, the strip shows one tab and selectedTab is 2.
                // When index 0 later emits items, the strip shows two tabs and selectedTab resets
                // to 0.
                allFetchDone()
            }
        }
        mediatorLiveData.observe(fragment.viewLifecycleOwner) {
            // nothing to do.
        }

        // Each refresh runs in the view lifecycle scope, so it is cancelled when the fragment's
        // view is destroyed.
        subwidgets.forEachIndexed { index, _ ->
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                tabViewModels[index].refresh(CachePolicy.AUTO)
            }
        }
    }

    private fun allFetchDone() {
        showViewHolder()

        val allWithVideos = subwidgets.filter {
            // indexOf gives the index of the first equal subwidget, so equal subwidgets share one
            // results key.
            results[subwidgets.indexOf(it)]?.isNotEmpty() == true
        }

        widgetMultiVideoTabAdapter.items = allWithVideos.toMutableList()
        widgetMultiVideoTabAdapter.notifyDataSetChanged()
        // Select the first tab with videos.
        allWithVideos.firstOrNull()?.let {
            selectedTab = subwidgets.indexOf(it)
            showSelectedTab()
        }
    }

    private fun showSelectedTab() {
        binding.recyclerView.scrollToPosition(0)
        // Find the items for the selected tab.
        val items = results[selectedTab]
        // A missing or empty result leaves the playlist as it is.
        if (items != null && items.isNotEmpty()) {
            activity.runOnUiThread {
                adapter?.nextSectionItems(items, true)
            }
        }
    }

    private fun onTabClick(position: Int) {
        val item = (widgetMultiVideoTabAdapter.items[position] as Widget).name
        val tabName = currentTab(activity)
        analyticsTracker.track(
            PianoEvent.CLICK_BLOC_FILTER_CHOICE,
            giveMeTrackingClickBlocFilterChoiceInputs(
                tabName, (widgetMultiVideoTabAdapter.items[position] as Widget).url, binding.textViewTitle.text.toString(), "/$tabName"))
        // Results are keyed by the subwidget index, not by the tab position.
        selectedTab = subwidgets.indexOf(widgetMultiVideoTabAdapter.items[position] as Widget)
        // Here the tab strip uses its own position, while selectedTab uses the subwidget index.
        // For example, with subwidgets A, B and C where B is empty, tapping C gives position 1 but
        // selectedTab 2.
        showSelectedTab()
        (binding.multiPlaylistRecyclerView.adapter as? WidgetMultiVideoTabAdapter)?.apply {
            itemSelected = position
            notifyDataSetChanged()
        }
    }
}
