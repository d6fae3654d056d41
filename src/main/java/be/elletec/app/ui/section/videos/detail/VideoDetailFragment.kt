/*
 * Shows one video article, passed in as JSON arguments, with its video in `webviewVideo` and its
 * title, date, chapo, HTML body, breadcrumb, tags, most-read list and a playlist of more videos.
 * `onViewCreated` decodes the article, tracks it and hands it to `bindArticleToView`, which
 * observes `ArticleDetailViewModel` LiveData and starts the loads that fill those observers. When
 * the body WebView finishes loading, its scroll listener is attached, and that listener drives
 * read progress, the one-time end-of-article event and the sticky player toggle. `isStickyVisible`
 * is shared between the sticky toggle and the fullscreen check, and `onShowView`/`onHideView` move
 * the video WebView between this layout and the activity's sticky holder.
 */
package be.elletec.app.ui.section.videos.detail

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope

import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.section.SectionPanelController
import be.misafen.library.editorial.urls.ArticleScanResult
import be.elletec.app.R
import be.elletec.app.components.customViews.TagView
import be.elletec.app.databinding.VideoDetailFragmentBinding
import be.elletec.app.databinding.WidgetVideosDetailBinding
import be.elletec.app.domain.interfaces.entity.MostReadSection
import be.elletec.app.extensions.displayArticleTitle
import be.elletec.app.extensions.lifecycleAwareWebClient
import be.elletec.app.extensions.kmp.trackOnMostReadArticleClicked
import be.elletec.app.extensions.kmp.trackOpenArticle
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.articles.detail.ArticleDetailViewModel
import be.elletec.app.ui.articles.detail.SimplePlaylistAdapter
import be.elletec.app.ui.component.MostRead
import be.elletec.app.ui.compose.components.MostReadComposable
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.videos.helper.VideoHelper
import be.elletec.app.ui.section.viewmodel.SectionViewModel

import com.google.gson.Gson

import io.didomi.sdk.Didomi

import kotlin.text.contentEquals

import kotlinx.coroutines.launch

import org.kodein.di.instance

class VideoDetailFragment : BaseFragment<VideoDetailFragmentBinding>() {
    private val urlsMediator by instance<UrlsMediator>()
    private val viewModel by viewModels<ArticleDetailViewModel>()
    private val sectionViewModel by viewModels<SectionViewModel>()
    private val mostReadArticles by instance<MostRead>()

    private val cxenseManager by instance<CxenseManager>()

    /**
     * Lazily read from the arguments set by `newInstance`, so it throws if the fragment was built
     * without them.
     */
    private val articleString: String by lazy {
        requireArguments().getString(EXTRA_ARTICLE)
                ?: throw IllegalStateException("An article should be provided")
    }

    /**
     * Keeps `ARTICLE_END` to a single send per fragment instance, however often the reader scrolls
     * back to the bottom.
     */
    private var hasTrackArticleEnd = false
    /**
     * Written only by `showSticky`/`hideSticky`, and read by `shouldShowFullScreen`.
     */
    private var isStickyVisible = false
    /**
     * Assigned in `onViewCreated`; reading it before then throws.
     */
    private lateinit var mainArticle: Article
    private var themeViews = mutableListOf<View>()
    /**
     * Reused on every scroll event: `getHitRect` fills it and then `getLocalVisibleRect`
     * overwrites it.
     */
    private val scrollBounds = Rect()

    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?) = VideoDetailFragmentBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainArticle = Gson().fromJson(articleString, Article::class.java)

        // The lambda is passed rather than its value, so the fullscreen decision is taken with the
        // sticky state current at request time.
        VideoHelper.configureWebview(binding.webviewVideo,requireActivity()) { shouldShowFullScreen() }

        trackArticle(mainArticle)

        bindArticleToView(mainArticle)

        viewModel.loadInterstitial(requireActivity())
    }

    private fun bindArticleToView(article: Article) {
        // Title
        binding.textViewTitle.displayArticleTitle(article.title)
        viewModel.breadcrumbList.observe(viewLifecycleOwner, ::displayBreadcrumb)

        getBreadcrumbList(article)

        displayMeta(article)

        displayChapo(article)
        // Html body
        displayWebViewBody(article, binding.webView)
        // Display most Read articles
        displayMostRead()

        // Adding tags
        viewModel.tagList.observe(viewLifecycleOwner, ::displayTags)
        viewModel.loadTags(article.tags)

        viewModel.sectionDetails.observe(viewLifecycleOwner,::displaySectionDetailsArticles)

        viewModel.articleToOpen.observe(viewLifecycleOwner){
            startActivity(VideoDetailActivity.newIntent(requireContext(), ArticleContext.SINGLE_ARTICLE, null, it, 0, 0))
        }

        val url = VideoHelper.getVideoUrl(article)
        url?.let {
            VideoHelper.loadVideo(it, binding.webviewVideo, isLive = true, showFullscreenVideo = false)
        }
    }

    private fun displayMeta(article: Article) {
        ArticleLayoutHelper.setArticleDetailsDate(binding.articleMetadata.binding.tvArticleDate, article.pubDate, article.updateDate, true)

    }

    private fun getBreadcrumbList(article: Article) {
        // Starts the load of the "La Une" section, whose result arrives through `laUneSection` and
        // then builds the breadcrumb.
        viewModel.loadLaUneSection(viewLifecycleOwner)

        if (!isRemoving) {
            viewModel.laUneSection.observe(viewLifecycleOwner) { onLaUneSectionLoaded(it, article) }
        }
    }

    private fun onLaUneSectionLoaded(laUneSection: Section, article: Article) {
        val laUne = Pair("ACCUEIL", laUneSection)
        // "Grand format" articles get neither a breadcrumb nor La Une items.
        if (!article.packageLayout.contentEquals("Grand format")) {
            viewModel.loadBreadCrumbList(laUne, article.breadcrumbDetails)

            viewModel.loadLaUneItems()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun displayBreadcrumb(breadcrumbList: List<Pair<String, Section>>) {
        binding.breadcrumbScrollView.visibility = View.VISIBLE
        breadcrumbList.forEachIndexed { index, item ->
            setBreadcrumbView(item, index, breadcrumbList.size - 1)
        }
    }

    /**
     * With the default arguments index equals limit, so no separator is added.
     */
    private fun setBreadcrumbView(sectionPair: Pair<String, Section>, index: Int = 0, limit: Int = 0) {
        TextView(context).apply {
            text = sectionPair.first
            setTextAppearance(R.style.ArticleBreadCrumb)
            setOnClickListener {
                onSectionClicked(sectionPair.second)
            }
            binding.breadcrumbContainer.addView(this)
        }

        if (index != limit) {
            TextView(context).apply {
                text = " / "
                setTextAppearance(R.style.ArticleBreadCrumb)
                binding.breadcrumbContainer.addView(this)
            }
        }
    }

    private fun onSectionClicked(section: Section) {
        startActivity(SectionActivity.newInstance(requireContext(), section))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun displayTags(tagList: List<Pair<String, Section>>) {
        binding.flow.visibility = View.VISIBLE
        // Holds one generated view id per tag, in tag order, for the Flow helper that lays them
        // out.
        val referenceIds = IntArray(tagList.size)
        tagList.forEachIndexed { index, item ->
            setTagView(item, referenceIds, index)
        }

        // Sets the full ordered id list once all tags exist, so the Flow wraps them in tag order.
        binding.flow.setReferencedIds(referenceIds)
    }

    private fun setTagView(sectionPair: Pair<String, Section>, referenceIds: IntArray, index: Int) {
        TagView(requireContext(), sectionPair.first, sectionPair.second).apply {
            id = View.generateViewId()
            referenceIds[index] = id
            // The callback receives the tag's Section and opens it in `SectionActivity`.
            display {
                onSectionClicked(it)
            }

            // Registering with the Flow only records a reference. The view must also be a child of
            // `content` to be measured and drawn.
            this@VideoDetailFragment.binding.flow.addView(this)
            this@VideoDetailFragment.binding.content.addView(this)
        }
    }

    private fun displayWebViewBody(article: Article, webView: WebView) {
        ArticleLayoutHelper.setBody(
                requireActivity(),
                requireContext(),
                article,
                webView,
                ::onArticleClicked,
                ::onImageClicked,
                urlsMediator,
            cxenseManager = cxenseManager)

        // Uses the same sticky-based check as the video WebView to decide whether fullscreen may
        // be shown.
        webView.webChromeClient = FullScreenClient(requireActivity(), fullscreenCallback = ::shouldShowFullScreen)
        webView.webViewClient = webView.lifecycleAwareWebClient(
            doOnPageFinished = { view, url ->
                if (view?.progress == 100 && view.id == R.id.webView) {
                    // The consent script is injected only after the Didomi SDK reports ready.
                    Didomi.getInstance().onReady {
                        view.evaluateJavascript(Didomi.getInstance().getJavaScriptForWebView()) {}
                    }

                    viewModel.loadInfeedJavascript {
                        view.evaluateJavascript(it) {}
                    }

                    // The listener is attached after the body loads, because read progress depends
                    // on the final content height.
                    binding.contentScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                        handleReadProgress(scrollY, article)
                    }
                    // A failure here is only logged, so the rest of the page stays usable without
                    // the playlist.
                    try {
                        viewModel.loadSectionDetailsForArticle(article)
                    } catch (e: Exception) {
                        Log.i("ArticleDetailFragment", e.message.toString())
                    }

                }
            },
            doOnOverrideUrlLoading = {
                if (it != null && it.hasGesture()) {
                    // Links recognised as articles are only tracked here. Any other link opens in
                    // a Custom Tab outside the app.
                    if (urlsMediator.scan(it.url.toString()) is ArticleScanResult) {
                        analyticsTracker.track(PianoEvent.ARTICLE_CROSS_LINKING_INLINE, it.url.toString(), article)
                    } else {
                        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                        customTabsIntent.launchUrl(requireContext(), it.url)
                    }
                    true
                } else {
                    false
                }
            },
            fnLoadTags = {
            },
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun shouldShowFullScreen(): Boolean {
        return !isStickyVisible
    }

    private fun displayMostRead() {
        binding.composeViewMostRead.setContent {
            // Re-read on each recomposition. It changes once `tryGetSectionFromArticle` resolves
            // the section of a clicked article.
            val mostReadSectionState = sectionViewModel.mostReadSection.collectAsStateWithLifecycle()

            MostReadComposable(
                articles = mostReadArticles.articles,
                articleClickCallback = { article, index, _ ->
                    analyticsTracker.trackOnMostReadArticleClicked(
                        article,
                        "video",
                        index
                    )
                    sectionViewModel.tryGetSectionFromArticle(article)
                }
            )

            // This runs on every recomposition with the current state. It opens an article only
            // once per state, when both a section and an article are set.
            handleMostReadItemClick(mostReadSectionState.value)
        }
    }

    /**
     * Remembers the state object that last opened an article. It is compared by identity, so an
     * equal but new state object opens the article again.
     */
    private var handledMostReadSection: MostReadSection? = null

    private fun handleMostReadItemClick(mostReadSection: MostReadSection) {
        // Without this check, every recomposition carrying the same state would start another
        // activity.
        if (mostReadSection === handledMostReadSection) return
        mostReadSection.section?.let { section ->
            mostReadSection.article?.let { article ->
                handledMostReadSection = mostReadSection
                clickEventOnArticle(article, section)
            }
        }
    }

    private fun clickEventOnArticle(article: Article, section: Section) {

        trackArticleClick(article, section)
        // Fallback on the initial section if the controller is not initialized or has not found the
        // article's section
        val actualSection = findSectionFor(article) ?: section
        // Always `SINGLE_ARTICLE`, because `true` is passed.
        val articleContext = giveMeCorrectArticleContext(true)
        onClickItem()

        startActivity(
            ArticleDetailActivity.newIntent(
                requireContext(),
                articleContext,
                actualSection,
                null,
                getArticlePage(article) ?: 0,
                articleId = article.id
            )
        )
    }

    private fun findSectionFor(article: Article): Section? {
        return (sectionViewModel.sectionController as? SectionPanelController)?.findSectionFor(article)
    }

    private fun displayProgressIndicator(isLoading: Boolean) {
        // `INVISIBLE` keeps the content's layout space, so nothing shifts when loading ends.
        binding.content.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Block scrolling while loading
        binding.contentScrollView.setOnTouchListener(if (isLoading) { _, _ -> true } else null)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun displaySectionDetailsArticles(pair: Pair<Article, SectionDetails>) {
        // Only the second element is used; the article in `pair.first` is ignored.
        val articles = pair.second.articles.toMutableList()
        // The section comes from the hosting activity. In any other host it is null and the
        // playlist is hidden.
        val section = (activity as? VideoDetailActivity)?.section

        if (articles.isNotEmpty() && section != null) {
            val view = WidgetVideosDetailBinding.inflate(layoutInflater)

            view.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            view.textViewTitle.text =  requireContext().getString(R.string.video_more)

            view.recyclerView.apply {
                adapter = SimplePlaylistAdapter(this@VideoDetailFragment, section).apply {
                    // Tapping a playlist item opens another `VideoDetailActivity` for that
                    // article.
                    articleClickCallback = { article, _, _ ->
                        startActivity(
                            VideoDetailActivity.newIntent(
                                fragment.requireContext(), ArticleContext.SINGLE_ARTICLE, null, article, 0
                            )
                        )
                    }
                    items = articles.toMutableList()
                    notifyDataSetChanged()
                }
            }

            if (view.recyclerView.itemDecorationCount < 1) {
                view.recyclerView.addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.padding_smallest, R.dimen.padding_smallest))
            }

            // Clearing first makes each new emission replace the playlist instead of stacking a
            // second one below it.
            binding.llPlaylistOtherArticles.removeAllViews()
            binding.llPlaylistOtherArticles.addView(view.root)
            binding.llPlaylistOtherArticles.visibility = View.VISIBLE
            // Background colours switch together with playlist visibility: blue with a playlist,
            // white without.
            binding.flpadding.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_f0f))
        } else {
            binding.llPlaylistOtherArticles.visibility = View.GONE
            binding.flpadding.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    private fun displayChapo(article: Article) {
       ArticleLayoutHelper.displayChapo(binding.tvChapo,article)
    }

    private fun onImageClicked(articleId: String, imageUrl: String) {
    }

    /**
     * Body links go through `loadArticle`. The loaded article is then emitted on `articleToOpen`,
     * and the observer in `bindArticleToView` opens it in `VideoDetailActivity`.
     */
    private fun onArticleClicked(articleId: String, url: String) {
        lifecycleScope.launch {
            viewModel.loadArticle(articleId, url)
        }
    }

    private fun hasSetOwnPageTheme(): Boolean {
        return requireActivity().getSharedPreferences("ownpage", Context.MODE_PRIVATE)
            .getBoolean("finished", false)
    }

    private fun handleReadProgress(scrollY: Int, article: Article) {
        // Scroll offset as a percentage of the scrollable range. With a 3000 px child and a 1000
        // px viewport the range is 2000, so `scrollY` 1000 gives 50 and `scrollY` 2000 gives 100.
        val progress = (scrollY / (binding.contentScrollView.getChildAt(0).height.toFloat() - binding.contentScrollView.height.toFloat()) * 100f).toInt()
        binding.readProgressIndicator.setProgress(progress)

        // Fires only when the exact value 100 is reached, which happens at the very bottom.
        if (progress == 100 && !hasTrackArticleEnd) {
            analyticsTracker.track(PianoEvent.ARTICLE_END, article)
            hasTrackArticleEnd = true
        }

        // Show Sticky view
        binding.contentScrollView.getHitRect(scrollBounds)

        // Returns false once no part of the inline video container is on screen. At that point the
        // sticky player is shown, and it is hidden again when any part of the container scrolls
        // back into view.
        if (binding.containerWebview.getLocalVisibleRect(scrollBounds)) {
            hideSticky()
        } else {
            showSticky()
        }
    }

    private fun hideSticky() {
        // The guard makes the call idempotent, so the activity is notified only on real
        // transitions and not on every scroll event.
        if (isStickyVisible) {
            isStickyVisible = false
            (activity as? VideoDetailActivity)?.hideSticky()
        }
    }

    private fun showSticky() {
        if (!isStickyVisible) {
            isStickyVisible = true
            (activity as? VideoDetailActivity)?.showSticky()
        }
    }

    private fun trackArticle(article: Article) {
        // Sent once per `onViewCreated`, to both Gemius and Piano.
        analyticsTracker.track(GemiusEvent.ARTICLE, article)
        analyticsTracker.track(PianoEvent.ARTICLE, article)
    }

    private fun trackEvent(videoArticle: Article, path: String) {
        (requireActivity() as? BaseActivity)?.getCurrentTab()
        analyticsTracker.track(PianoEvent.ARTICLE_CROSS_LINKING_ALSO_IN, videoArticle.url)
    }

    private fun trackArticleClick(article: Article, section: Section) {
        analyticsTracker.trackOpenArticle(article, section.name)
        analyticsTracker.track(PianoEvent.ARTICLE_CLICK, article)
    }

    fun onShowView() {
        // Moves the video WebView out of the inline container into the activity's sticky holder
        // and anchors the FAB to it. Once moved, `getViewById` returns null, so a repeated call
        // does nothing.
        binding.containerWebview.getViewById(R.id.webviewVideo)?.also {
            binding.containerWebview.removeView(it)
            binding.containerWebview.requestLayout()
            (activity as? VideoDetailActivity)?.addViewToSticker(it)
            (activity as? VideoDetailActivity)?.setFabAnchor(R.id.stickyVideoView)
        }
    }

    /**
     * Reverses `onShowView`. It takes the view back from the sticky holder, restores the
     * container's 16:9 ratio, re-adds the view and re-anchors the FAB to the bottom navigation. If
     * the holder returns null, nothing changes.
     */
    fun onHideView() {
        (activity as? VideoDetailActivity)?.let { detailActivity ->
            detailActivity.removeViewFromSticker()?.let { youTubePlayerView ->
                (binding.containerWebview.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio =  "16:9"
                }
                binding.containerWebview.addView(youTubePlayerView)
                binding.containerWebview.requestLayout()
                detailActivity.setFabAnchor(R.id.bottomNavigationView)
            }
        }
    }

    /**
     * Returns null when pages are not loaded, which callers turn into 0. Returns -1 when no loaded
     * page contains the article, and that value is passed on as is.
     */
    private fun getArticlePage(article: Article): Int? {
        return sectionViewModel.pagesContent.value?.let {
            return it.indexOfFirst { page ->
                page.contains(article)
            }
        }
    }

    /**
     * The default `false` yields `SECTION`; only the most-read path passes `true`.
     */
    private fun giveMeCorrectArticleContext(isMostRead: Boolean = false): ArticleContext {
        return if (isMostRead) {
            ArticleContext.SINGLE_ARTICLE
        } else {
            ArticleContext.SECTION
        }
    }

    companion object {
        private const val EXTRA_ARTICLE = "EXTRA_ARTICLE"

        /**
         * The article travels as Gson JSON in the arguments and is decoded again in
         * `onViewCreated`, so any field Gson cannot round-trip is lost.
         */
        fun newInstance(article: Article) = VideoDetailFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ARTICLE, Gson().toJson(article))
            }
        }
    }
}
