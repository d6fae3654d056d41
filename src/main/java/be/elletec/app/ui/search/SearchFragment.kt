/*
 * Shows search results for a term in a two-column grid and lets the user search again from a text
 * field, a button, pull-to-refresh or by reaching the end of the list. Every search goes through
 * search(), which clears the field and the list, shows the loading view, and then either asks
 * SearchViewModel for results or opens a single article for terms starting with "#". The fragment
 * observes the view model's articles, detailedArticle and error LiveData. Results feed the
 * adapter, while errors or empty results switch the ViewAnimator to its empty child. A tapped
 * result is loaded through the view model and opened in ArticleDetailActivity.
 */
package be.elletec.app.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.components.recyclerview.GridSpanDecoration
import be.elletec.app.databinding.SearchFragmentBinding
import be.elletec.app.extensions.hideKeyboard
import be.elletec.app.extensions.isOrientationLandscape
import be.elletec.app.extensions.isTablet
import be.elletec.app.helper.giveMeTrackingSearchInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter
import kotlinx.coroutines.launch
import java.util.Locale

@Suppress("MaxLineLength")
class SearchFragment : BaseFragment<SearchFragmentBinding>() {

    companion object {
        /**
         * Argument key for the initial search term, read back lazily by searchString.
         */
        private const val EXTRA_SEARCH = "EXTRA_SEARCH"

        /**
         * Child indexes of binding.viewAnimator, so their order must match the layout's children.
         */
        private const val VIEW_LOADING = 0
        private const val VIEW_CONTENT = 1
        private const val VIEW_EMPTY = 2

        fun newInstance(search: String): SearchFragment {
            val fragment = SearchFragment()
            val b = Bundle()
            b.putString(EXTRA_SEARCH, search)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * A missing string yields "", but requireArguments throws if the fragment has no arguments
     * bundle at all.
     */
    private val searchString by lazy { requireArguments().getString(EXTRA_SEARCH) ?: "" }

    /**
     * Stays null when configureAdapter finds no navigation state, so every use goes through
     * isAdapterInitialized first.
     */
    private var adapter: AbstractSectionAdapter? = null

    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?) = SearchFragmentBinding.inflate(layoutInflater, container, false)

    /**
     * A fresh SearchViewModel is constructed on each attach, before onViewCreated reads it.
     */
    lateinit var viewModel: SearchViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = SearchViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decor = GridSpanDecoration(resources.getDimensionPixelSize(R.dimen.padding_small))
        binding.searchRecyclerView.addItemDecoration(decor)
        // Every item spans one column, so each row holds spanCount articles.
        val spanCount = getNumberOfColumns()
        binding.searchRecyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 1
            }
        }
        // Null lists are ignored, while an empty list shows the empty view in handleArticles.
        viewModel.articles.observe(viewLifecycleOwner) { articles -> articles?.let { handleArticles(articles) } }
        viewModel.detailedArticle.observe(viewLifecycleOwner) { article -> handleDetailedArticle(article) }
        viewModel.error.observe(viewLifecycleOwner) { handleError() }
        prepareEditText()
        prepareButton()
        configureInfiniteScroll()
        configurePullToRefresh()
        // The adapter is set up before initSearch, and handleArticles falls back to the empty view
        // whenever the adapter is still null.
        configureAdapter()
        initSearch()
        trackView()
    }

    private fun getNumberOfColumns(): Int {
        // All three branches give 2, so the grid always has two columns.
        val spanCount = if (resources.isTablet() && resources.isOrientationLandscape()) 2 else if (resources.isTablet()) 2 else 2
        return spanCount
    }

    override fun onResume() {
        super.onResume()
        // The Gemius event fires on every resume, while trackView's Piano event fires once per
        // view creation.
        analyticsTracker.track(GemiusEvent.SEARCH)
    }

    private fun handleError() {
        // Errors reuse the empty view rather than a separate error screen.
        binding.viewAnimator.displayedChild = VIEW_EMPTY
    }

    /**
     * Starts the search with the term passed in the arguments.
     */
    private fun initSearch() {
        search(searchString)
    }

    private fun prepareEditText() {
        binding.searchEditText.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reads the field at the moment of the action. Returning true consumes only
                    // the search action, and other actions fall through.
                    viewLifecycleOwner.lifecycleScope.launch { search("${this@apply.text}") }
                    true
                } else false
            }
        }
    }

    private fun prepareButton() {
        binding.searchButton.setOnClickListener { _ ->
            val text: String = binding.searchEditText.text?.toString() ?: ""
            // Only the button path tracks a Piano click with the typed text; the keyboard action
            // does not.
            val inputText = giveMeTrackingSearchInputs(text, "archives/recherche")
            analyticsTracker.track(PianoEvent.CLICK_SEARCH, inputText)
            search(text)
        }
    }

    fun search(words: String) {
        requireActivity().hideKeyboard()
        binding.searchEditText.setText("")
        // The label keeps the active term because the edit text is cleared; pull-to-refresh and
        // paging read it back from here.
        binding.searchResultTextView.text = words
        clearRecyclerView()

        // Loading is shown first, and for "#" terms it is replaced at once by the empty view
        // because no result list follows.
        binding.viewAnimator.displayedChild = VIEW_LOADING
        // A leading # opens the matching article directly
        if (words.startsWith("#")) {
            binding.viewAnimator.displayedChild = VIEW_EMPTY
            // For example, "#ena123" becomes "#ENA123", giving the id "123"; the id is sent
            // upper-cased.
            if (words.uppercase(Locale.ROOT).startsWith("#ENA")) {
                val searchTerm = words.uppercase(Locale.ROOT).replace("#ENA", "")
                val intent = ArticleDetailActivity.newIntent(requireContext(), ArticleContext.SINGLE_ARTICLE, articleId = searchTerm, baseUrl = "https://www.media.example/")
                startActivity(intent)
            } else {
                // Every "#" is removed, so "#a#b" gives the id "ab", with case kept.
                val searchTerm = words.replace("#", "")
                val intent = ArticleDetailActivity.newIntent(requireContext(), ArticleContext.SINGLE_ARTICLE, articleId = searchTerm)
                startActivity(intent)
            }
        } else {
            // Results come back through viewModel.articles, observed in onViewCreated.
            viewModel.search(words)
        }
    }

    private fun configureInfiniteScroll() {
        binding.searchRecyclerView.addOnScrollListener(OnLoadMoreArticlesScrollListener())
    }

    private fun configurePullToRefresh() {
        binding.apply {
            searchSwipeRefreshLayout.setOnRefreshListener {
                val query = searchResultTextView.text
                viewLifecycleOwner.lifecycleScope.launch { search(query.toString()) }
                // The spinner is hidden immediately, not when the new results arrive.
                searchSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun isAdapterInitialized(): Boolean {
        return adapter != null
    }

    private fun clearRecyclerView() {
        if (isAdapterInitialized()) {
            // Clears only when an adapter exists and already holds items.
            if (adapter!!.items.isNotEmpty()) {
                adapter!!.clearItems()
            }
        }
    }

    private fun handleArticles(articles: List<Article>) {
        if (articles.isNotEmpty() && isAdapterInitialized()) {
            binding.viewAnimator.displayedChild = VIEW_CONTENT

            // The list is copied to a mutable list before it is handed to nextSectionItems.
            adapter!!.nextSectionItems(articles.toMutableList(), true)
        } else {
            binding.viewAnimator.displayedChild = VIEW_EMPTY
        }
    }

    private fun configureAdapter() {
        // Reads the current navigation state once. If it is still null, no adapter is created and
        // every result shows the empty view.
        val navResponse = viewModel.navState().value
        if (navResponse != null) {
            adapter = DefaultSectionAdapter(this, navResponse.laUne)
            // A tap loads the archived article by its damId; the result arrives through
            // detailedArticle and opens the detail screen.
            adapter!!.articleClickCallback = { article, _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.loadArchiveDetail(article.damId)
                }
            }
            binding.searchRecyclerView.adapter = adapter
        }
    }

    private fun handleDetailedArticle(article: Article) {
        // Passes the loaded Article itself, with a null id and zero for both numeric arguments.
        val intent = ArticleDetailActivity.newIntent(requireContext(), ArticleContext.SINGLE_ARTICLE, null, article, 0, 0)
        startActivity(intent)
    }

    /**
     * Loads the next page of results when the list is scrolled to its end.
     */
    inner class OnLoadMoreArticlesScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) is false once the list sits at its bottom, and this is
            // checked on every scroll callback.
            if (!recyclerView.canScrollVertically(1)) {
                // load next page
                val text = binding.searchResultTextView.text ?: return
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.articles.value?.let { articles ->
                        val totalResults = viewModel.totalResults
                        // For example, with 20 articles loaded and totalResults of 45, the next
                        // page is requested; a null total stops paging.
                        if (totalResults != null && articles.size < totalResults) {
                            viewModel.searchNextPage(text.toString())
                        }
                    }
                }
            }
        }
    }

    private fun trackView() {
        analyticsTracker.track(PianoEvent.SEARCH)
    }
}
