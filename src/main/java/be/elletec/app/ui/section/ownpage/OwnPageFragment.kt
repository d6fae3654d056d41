/*
 * Shows a user's personal recommendations, switchable between an article list and a video playlist
 * with a large player, on one fragment backed by RecommendationsViewModel. The view model's
 * LiveData drives the screen: loaded items go to onArticlesLoaded, which picks the article or
 * video view, and detail results come back through separate observers that either open the article
 * screen or load the large player. The article/video choice is persisted in the "ownpage" shared
 * preferences and read again before each load. Visible article positions are saved before leaving
 * so that ads in that range can be rebound on return.
 */
package be.elletec.app.ui.section.ownpage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.misafen.library.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.recommendations.RecommendationsManager
import be.misafen.library.user.UserManager
import be.elletec.app.R
import be.elletec.app.databinding.OwnPageFragmentBinding
import be.elletec.app.entity.AdPositions
import be.elletec.app.entity.expandRange
import be.elletec.app.helper.VideoLargeHelper
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter
import be.elletec.app.ui.section.adapter.WidgetPlaylistVideoLargeAdapter
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.videos.helper.VideoHelper
import kotlinx.coroutines.launch
import org.kodein.di.instance

class OwnPageFragment : BaseFragment<OwnPageFragmentBinding>(), SwipeRefreshLayout.OnRefreshListener {
    private val userManager: UserManager by instance()
    private val didomiManager: DidomiManager by instance()
    private val recommendationsManager: RecommendationsManager by instance()

    /**
     * Rebuilt on every article load in displayArticles; refreshAd reads its items to bound the
     * saved range.
     */
    protected lateinit var articleAdapter: DefaultSectionAdapter
    /**
     * Created once in prepareVideos; displayVideos uses it, so the video view needs prepareVideos
     * to have run first.
     */
    protected lateinit var videoAdapter: WidgetPlaylistVideoLargeAdapter

    internal val viewModel: RecommendationsViewModel by viewModels()

    /**
     * Child indices of binding.viewAnimator; they must match the order of its children in the
     * layout.
     */
    companion object {
        const val VIEW_ARTICLE = 0
        const val VIEW_VIDEO = 1
    }

    override fun buildViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = OwnPageFragmentBinding.inflate(layoutInflater, container, false)

    /**
     * Observers are registered before any load, so the first results from getItems reach
     * onArticlesLoaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        viewModel.articles.observe(viewLifecycleOwner) { onArticlesLoaded(it) }
        viewModel.error.observe(viewLifecycleOwner) { handleError(it) }
        viewModel.detailedArticle.observe(viewLifecycleOwner) { handleDetailedArticle(it) }
        viewModel.detailedVideo.observe(viewLifecycleOwner) { handleDetailedVideo(it) }

        // Each new view starts in article mode, whatever choice was persisted earlier;
        // setListeners then reads this value to select the matching button.
        setMaUneVideo(false)

        getItems()
        setListeners()

        prepareArticles()
        prepareVideos()

        track()
    }

    override fun onResume() {
        super.onResume()

        analyticsTracker.track(GemiusEvent.RECOMMENDATIONS)
        refreshAdsAndAnalytics()
    }

    /**
     * Records the range of fully visible article rows so that refreshAd can rebind the ads in it
     * on return; if the list has no LinearLayoutManager, nothing is saved.
     */
    override fun savePositions() {
        super.savePositions()

        val layoutManager = binding.recyclerViewArticles.layoutManager
        if(layoutManager == null || layoutManager !is LinearLayoutManager) return

        clickFromItem = true
        adPositions = AdPositions(
            start = layoutManager.findFirstCompletelyVisibleItemPosition(),
            end = layoutManager.findLastCompletelyVisibleItemPosition()
        )
    }

    /**
     * Skips the refresh unless the saved range is ordered and inside the current items. For
     * example, with 10 items and a range of 2..5, only the ad rows from the widened range are
     * rebound. A range starting at -1, which RecyclerView returns when no row is fully visible, is
     * skipped.
     */
    override fun refreshAd() {
        super.refreshAd()

        val positions = adPositions
        if(positions == null || positions.start > positions.end || positions.start < 0 || positions.start >= articleAdapter.items.size || positions.end >= articleAdapter.items.size) return

        // Widen the saved range before refreshing the ads inside it
        positions.expandRange(limit = articleAdapter.items.size)

        for(i in positions.start..positions.end) {
            if(articleAdapter.isAd(i)) articleAdapter.notifyItemChanged(i)
        }

        // Clears the saved range, so each save leads to at most one refresh.
        resetAdPositions()
    }

    override fun refreshAnalytics() {
        super.refreshAnalytics()

        track()
        analyticsTracker.track(GemiusEvent.RECOMMENDATIONS)
    }

    /**
     * Called for both modes; it stops the swipe spinner first, so a pull to refresh ends whichever
     * view is shown.
     */
    internal fun onArticlesLoaded(articles: List<SectionItem>) {
        binding.swipeRefreshLayout.isRefreshing = false

        if(isMaUneVideo()) {
            binding.nestedScrollview.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_1c2))
            displayVideos(articles)
            binding.separator.visibility = View.VISIBLE
        } else {
            binding.nestedScrollview.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            displayArticles(articles)
            binding.separator.visibility = View.GONE
        }

    }

    private fun displayArticles(articles: List<SectionItem>) {
        binding.viewAnimator.displayedChild = VIEW_ARTICLE

        // Without a laUne config, the article view is switched to but no new adapter is attached.
        val config = viewModel.navState().value?.laUne ?: return
        articleAdapter = DefaultSectionAdapter(this, config)
        articleAdapter.items = articles.toMutableList()
        // The detail result is not returned here. It arrives later through the view model's detail
        // observers set up in onViewCreated.
        articleAdapter.articleClickCallback = { article, _, _ ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Recording a hit needs OWNPAGE consent, but opening the article does not.
                if(didomiManager.hasConsent(Vendor.OWNPAGE)) {
                    recommendationsManager.hit(article)
                }
                viewModel.loadArticleDetail(article.id, false)
            }
        }
        binding.recyclerViewArticles.adapter = articleAdapter
    }

    private fun displayVideos(articles: List<SectionItem>) {
        binding.viewAnimator.displayedChild = VIEW_VIDEO

        videoAdapter.nextSectionItems(articles, true)

        // The first Article in the list is loaded into the large player at once, so the player is
        // filled without a tap. Other SectionItem types are skipped.
        val mainArticle = articles.filterIsInstance(Article::class.java).firstOrNull()
        if(mainArticle != null) {
            getFullVideo(mainArticle)
        }
    }

    private fun getFullVideo(article: Article) {
        viewLifecycleOwner.lifecycleScope.launch {
            if(didomiManager.hasConsent(Vendor.OWNPAGE)) {
                recommendationsManager.hit(article)
            }
            viewModel.loadArticleDetail(article.id, true)
        }
    }

    /**
     * Saves the visible range before leaving, so refreshAd has positions when this screen comes
     * back.
     */
    private fun handleDetailedArticle(article: Article) {
        savePositions()

        startActivity(
            ArticleDetailActivity.newIntent(
                context = requireContext(),
                articleContext = ArticleContext.SINGLE_ARTICLE,
                articleId = article.id,
            )
        )
    }

    private fun handleDetailedVideo(article: Article) {
        VideoLargeHelper.setMainVideo(
            adapter = videoAdapter,
            textViewTitle = binding.includeVideos.layoutLarge.title,
            meta = binding.includeVideos.layoutLarge.meta,
            webviewVideo = binding.includeVideos.layoutLarge.webviewVideo,
            article = article,
            true,
            false
        )
    }

    private fun prepareVideos() {
        VideoHelper.configureWebview(binding.includeVideos.layoutLarge.webviewVideo, requireActivity())

        videoAdapter = WidgetPlaylistVideoLargeAdapter(this)
        videoAdapter.articleClickCallback = { _, position, _ ->
            val article = videoAdapter.items[position] as Article
            getFullVideo(article)
        }

        binding.includeVideos.recyclerView.adapter = videoAdapter
        // The guard keeps the offset decoration from being added twice when the same RecyclerView
        // is prepared again.
        if(binding.includeVideos.recyclerView.itemDecorationCount < 1) binding.includeVideos.recyclerView.addItemDecoration(
            ItemOffsetDecoration(requireContext(), R.dimen.padding_smallest, R.dimen.padding_smallest)
        )
        binding.includeVideos.layoutLarge.webviewVideo.webViewClient = WebViewClient()
    }

    private fun prepareArticles() {
        binding.recyclerViewArticles.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The error is not shown; only the refresh spinner is stopped.
     */
    fun handleError(throwable: Throwable?) {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun setListeners() {
        binding.buttonEdit.setOnClickListener {
            findNavController().navigate(R.id.ownPageChoicesFragment, OwnPageChoicesFragment.newBundle(manualAction = true))
        }
        binding.buttonVideos.isSelected = isMaUneVideo()
        binding.buttonArticles.isSelected = !isMaUneVideo()

        binding.buttonArticles.setOnClickListener {
            binding.buttonVideos.isSelected = false
            binding.buttonArticles.isSelected = true
            // The player is paused before leaving video mode, because its web view stays loaded
            // while hidden.
            VideoHelper.pause(binding.includeVideos.layoutLarge.webviewVideo)
            // The flag is written before getItems, because getItems reads it again to decide what
            // to load.
            setMaUneVideo(false)
            getItems()
        }

        binding.buttonVideos.setOnClickListener {
            binding.buttonVideos.isSelected = true
            binding.buttonArticles.isSelected = false
            setMaUneVideo(true)
            getItems()
        }
    }

    override fun onRefresh() {
        getItems()
    }

    /**
     * The mode comes from the persisted flag, not from the buttons' selected state.
     */
    private fun getItems() {
        if(isMaUneVideo()) {
            viewModel.loadRecommendations(true)
        } else {
            viewModel.loadRecommendations(isMyArticles = true)
        }
    }

    private fun isMaUneVideo(): Boolean {
        return requireActivity().getSharedPreferences("ownpage", Context.MODE_PRIVATE).getBoolean("isVideo", false)
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so the
     * isMaUneVideo call that follows already sees it.
     */
    private fun setMaUneVideo(isVideo: Boolean) {
        requireActivity().getSharedPreferences("ownpage", Context.MODE_PRIVATE).edit().putBoolean("isVideo", isVideo).apply()
    }

    /**
     * Sends only the Piano event; onResume and refreshAnalytics send the Gemius event themselves.
     */
    private fun track() {
        analyticsTracker.track(PianoEvent.RECOMMENDATIONS)
    }
}
