/*
 * Shows one article: onViewCreated decodes the JSON Article from the arguments, hands it to the
 * ArticleDetailViewModel supplied by the host activity, tracks the view, and binds the title,
 * metadata, image, video, lead text and WebView body. When the ad manager is a GoogleAdManager,
 * that binding waits for wallytags and runs again on each emission. After the body page finishes
 * loading, one scroll listener drives the reading bar, the top-ad slide, the one-time loadTaboola
 * call, the sticky video, end-of-article tracking and a JavaScript scrollTo in the page. The
 * breadcrumb's second entry becomes the in-the-news section, which feeds a Compose list of up to
 * five articles. That section, or one chosen from the most-read list, is used when another article
 * is opened.
 */
package be.elletec.app.ui.articles.detail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import be.elletec.app.ui.compose.theme.detailInTheNewsStyle
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Tag
import be.misafen.library.editorial.section.SectionPanelController
import be.misafen.library.editorial.urls.ArticleScanResult
import be.misafen.library.recommendations.RecommendationsManager
import be.elletec.app.R
import be.elletec.app.components.customViews.TagView
import be.elletec.app.components.melsadex.SyncAdWebView
import be.elletec.app.data.tracking.ManagerTrackingState
import be.elletec.app.databinding.ArticleDetailFragmentBinding
import be.elletec.app.domain.interfaces.entity.MostReadSection
import be.elletec.app.extensions.displayArticleTitle
import be.elletec.app.extensions.kmp.trackOnMostReadArticleClicked
import be.elletec.app.extensions.kmp.trackOpenArticle
import be.elletec.app.extensions.lifecycleAwareWebClient
import be.elletec.app.extensions.pxToDp
import be.elletec.app.extensions.updateChapoContainerConstraint
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.ad.gam.GoogleAdManager
import be.elletec.app.logic.ad.taboola.TaboolaManager
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.compose.components.ArticleItem
import be.elletec.app.ui.compose.components.HorizontalDividerSurrounded
import be.elletec.app.ui.compose.components.MostReadComposable
import be.elletec.app.ui.compose.components.NormalArticle
import be.elletec.app.ui.compose.components.getLargeFirstConstraints
import be.elletec.app.ui.compose.theme.blue004
import be.elletec.app.ui.compose.theme.blue53
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.tagStyle
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.elletec.app.ui.section.ownpage.RecommendationsViewModel
import be.elletec.app.ui.section.videos.detail.FullScreenClient
import be.elletec.app.ui.section.videos.helper.VideoHelper
import be.elletec.app.ui.section.viewmodel.ArticleViewModel
import be.elletec.app.ui.section.viewmodel.SectionViewModel

import com.google.gson.Gson

import io.didomi.sdk.Didomi

import kotlinx.coroutines.launch

import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI
import org.kodein.di.instance

import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.renderer.InReadAdView

/**
 * Registered as a global layout listener on the body WebView to measure its vertical offset once,
 * and as the SyncAdWebView listener that starts the in-read ad request; DIAware lets the managers
 * below be resolved lazily from the closest DI container.
 */
class ArticleDetailFragment : BaseFragment<ArticleDetailFragmentBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener,
    SyncAdWebView.Listener,
    DIAware {
    override val di by closestDI()

    private val urlsMediator: UrlsMediator by instance()
    private val didomiManager: DidomiManager by instance()
    private val taboolaManager: TaboolaManager by instance()
    private val recommendationsManager: RecommendationsManager by instance()

    private val recommendationsViewModel: RecommendationsViewModel by viewModels()
    private val sectionViewModel: SectionViewModel by viewModels()

    /**
     * One-shot flag: loadTaboola fetches widget content for the article at most once per fragment
     * instance.
     */
    private var taboolaLoaded = false
    /**
     * topAdVisible is the resting state of the top ad; topAdOnMove is true while a slide animation
     * runs, so handleTopBanner starts no second animation until onAnimationEnd updates both flags.
     */
    private var topAdVisible = true
    private var topAdOnMove = false
    /**
     * Distance in pixels the top ad is translated when hidden; both animations read it at start
     * time.
     */
    private var adTopHeight: Float = 0f

    companion object {
        private const val EXTRA_ARTICLE = "EXTRA_ARTICLE"

        /**
         * The Article travels as a Gson JSON string in the arguments; articleString reads it back
         * and onViewCreated parses it.
         */
        fun newInstance(article: Article): ArticleDetailFragment {
            val fragment = ArticleDetailFragment()
            val args = Bundle()
            args.putString(EXTRA_ARTICLE, Gson().toJson(article))
            fragment.arguments = args
            return fragment
        }

        private const val VIEW_RECOMMENDATION_ARTICLE = 0
        private const val VIEW_RECOMMENDATION_THEME = 1
    }

    /**
     * Set in onCreate only when the host is ArticleDetailActivity, so the fragment shares that
     * activity's view model; every later access assumes that host.
     */
    private lateinit var viewModel: ArticleDetailViewModel
    private var recommendationsAdapter: AbstractSectionAdapter? = null
    private var themeViews: List<View> = mutableListOf()
    private var isWebViewLoaded = false
    private var isStickyVisible = false
    /**
     * Reused on every scroll event by handleReadProgress, so no Rect is allocated per scroll.
     */
    private val scrollBounds = Rect()
    /**
     * Shared by handleReadProgress and detectEndOfArticle so ARTICLE_END is tracked once,
     * whichever check sees the end first.
     */
    private var hasTrackArticleEnd = false
    private val cxenseManager: CxenseManager by instance()
    /**
     * Lazy so the arguments are read only on first use; a missing extra throws immediately instead
     * of parsing a null string.
     */
    private val articleString: String by lazy {
        requireArguments().getString(EXTRA_ARTICLE)
            ?: throw IllegalStateException("An article should be provided")
    }

    private var adPlacement: InReadAdPlacement? = null
    private var webViewHelperSynch: SyncAdWebView? = null
    /**
     * Vertical screen position of the body WebView in dp, set by onGlobalLayout and subtracted
     * from the page scroll before it is sent to the page's scrollTo.
     */
    private var webViewYOffset: Int = 0

    /**
     * Index into the breadcrumb list of the entry used as the in-the-news section; with [ACCUEIL,
     * Sport, Football] it selects Sport.
     */
    private val inTheNewsSectionPos = 1
    private var inTheNewsSection: Section? = null

    /**
     * Concatenation of every breadcrumb label already added as a view, so repeated breadcrumb
     * emissions do not add the same label twice.
     */
    private val saveBreadcrumb = StringBuilder()

    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ArticleDetailFragmentBinding.inflate(layoutInflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type check keeps onCreate from casting a different host activity; it does not supply
        // another view model.
        if (requireActivity() is ArticleDetailActivity) {
            viewModel = (requireActivity() as ArticleDetailActivity).giveMeArticleDetailViewModel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The breadcrumb list is reset before the new article is set, so labels from an earlier
        // article are not combined with this one.
        val article = Gson().fromJson(articleString, Article::class.java)
        viewModel.resetBreadcrumbList()
        viewModel.setArticle(article!!)
        trackArticle(article)

        // With a GoogleAdManager, binding waits for wallytags because displayWebViewBody passes
        // wallytags.value to the body; each new emission rebinds the whole article.
        if(AdsDidomiImpl.manager is GoogleAdManager) {
            viewModel.loadWallytag()
            with(viewModel) {
                wallytags.observe(viewLifecycleOwner) { wallytags ->
                    bindArticleToView(article)
                }
            }
        } else
            bindArticleToView(article)

        // Runs after the binding path is chosen, whichever branch was taken; the two Compose
        // blocks below are set up independently of the article binding.
        viewModel.loadInterstitial(requireActivity())
        manageFiveArticles()
        manageViewMostRead()
    }

    override fun onDestroyView() {
        // The layout listener is removed here too because onGlobalLayout removes itself only once
        // it has seen a positive offset.
        adPlacement = null
        safeBinding?.webView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    private fun isRecommendationsAdapterInitialized(): Boolean {
        return recommendationsAdapter != null
    }


    /**
     * The list appears only after sectionItems emits, which happens once getInTheNewsArticles has
     * loaded the in-the-news section from the breadcrumb; only Article entries of the pair's
     * second value are kept, at most five.
     */
    private fun manageFiveArticles() {
        safeBinding?.composeViewFiveArticles?.setContent {
            val articles by sectionViewModel.sectionItems.observeAsState()
            articles?.second?.filterIsInstance<Article>()?.let {
                ShowInTheNewsArticlesComposable(if (it.size > 5) it.take(5) else it)
            }
        }
    }

    /**
     * Last most-read state that already opened an article; compared by reference so each new state
     * object opens at most once.
     */
    private var handledMostReadSection: MostReadSection? = null

    private fun manageViewMostRead() {
        safeBinding?.composeViewMostRead?.setContent {
            val articlesMostRead = sectionViewModel.articlesMostRead
            val mostreadSection = sectionViewModel.mostReadSection.collectAsStateWithLifecycle()

            // A click only asks the view model to resolve the article's section; the article is
            // opened later, when the resulting mostReadSection state reaches the check below.
            MostReadComposable(articlesMostRead) { article, index, _ ->
                sectionViewModel.tryGetSectionFromArticle(article)
                analyticsTracker.trackOnMostReadArticleClicked(
                    article, "article", index
                )
            }

            if (mostreadSection.value !== handledMostReadSection &&
                mostreadSection.value.section != null && mostreadSection.value.article != null) {
                // Set before clickEventOnArticle because that call does nothing while
                // inTheNewsSection is null. This runs during composition, and opens the article
                // once for each state that holds both a section and an article.
                handledMostReadSection = mostreadSection.value
                inTheNewsSection = mostreadSection.value.section
                clickEventOnArticle(mostreadSection.value.article!!, isMostRead = true)
            }
        }
        // Called after setContent so the composable is already reading articlesMostRead when the
        // load starts.
        sectionViewModel.updateArticlesMostRead()
    }

    /**
     * Order matters: breadcrumb observation starts before getBreadcrumbList triggers loading, and
     * the body WebView is set up last, after the views above it exist.
     */
    private fun bindArticleToView(article: Article) {

        // The lead-text container constraints depend on whether the article has videos, because a
        // video replaces the image block.
        safeBinding?.content?.updateChapoContainerConstraint(article.videos.isEmpty())
        safeBinding?.textViewTitle?.displayArticleTitle(article.title)

        with(viewModel) {
            with(breadcrumbList) {
                observe(viewLifecycleOwner) { breadcrumbList ->
                    displayBreadcrumb(breadcrumbList)
                }
            }

            getBreadcrumbList(article)
        }

        // Display Article
        displayMeta(article)
        displayImage(article)
        hideTopAdSlot(article)

        displayVideo(article)
        displayChapo(article)
        safeBinding?.webView?.let { displayWebViewBody(article, it) }
    }

    /**
     * Public entry point called once the body page signals tags; it returns when there is no view,
     * since viewLifecycleOwner would then be unavailable.
     */
    fun loadAndDisplayTags(tags: List<Tag>) {
        view ?: return
        with(viewModel) {
            with(tagList) {
                observe(viewLifecycleOwner) { tagList ->
                    displayTags(tagList)
                }
            }
            loadTags(tags)
        }
    }

    private fun displayAdTaboola(article: Article) {
        safeBinding?.let {
            taboolaManager.fetchTaboolaContent(it.taboolaWidget, article = article)
        }
    }

    private fun hideTopAdSlot(article: Article) {
        safeBinding?.adTop?.visibility = View.GONE
    }

    /**
     * dyPx is scrollY minus oldScrollY, so a positive value means the reader moved further into
     * the article; moves within 2 px either way change nothing. Hiding needs progress above 34 and
     * showing needs progress below 36, so at 35 the direction alone decides. Example: dyPx 10 at
     * progress 50 loads the widget and hides a visible ad; dyPx -10 at progress 20 shows a hidden
     * ad.
     */
    private fun handleTopBanner(dyPx: Int, y: Int) {
        val scrollUp = dyPx > 2
        val scrollDown = dyPx < -2

        safeBinding?.let {
            if (scrollUp && it.readProgressIndicator.progress > 34) {
                loadTaboola()
                if (!topAdOnMove && topAdVisible) hideTopAd()
            } else if (scrollDown && !topAdOnMove && !topAdVisible && it.readProgressIndicator.progress < 36) {
                showTopAd()
            }
        }
    }

    private fun loadTaboola() {
        // The flag is set only when an article is present, so a call made before the article is
        // known is retried on the next qualifying scroll.
        if (!taboolaLoaded) {
            viewModel.article.value?.let {
                displayAdTaboola(it)
                taboolaLoaded = true
            }
        }
    }

    /**
     * Slides the top ad from its rest position up by adTopHeight over 125 ms; state flags change
     * only in onAnimationEnd, so a cancelled animation is not marked as finished.
     */
    private fun hideTopAd() {
        topAdOnMove = true
        safeBinding?.let {
            val ad = it.adTop
            val o: ObjectAnimator = ObjectAnimator.ofFloat(ad, "translationY", 0f, -adTopHeight)
            o.duration = 125
            o.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    topAdOnMove = false
                    topAdVisible = false
                }

                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

            })
            o.start()
        }
    }

    /**
     * Mirror of hideTopAd: slides the ad from -adTopHeight back to 0 and marks it visible when the
     * animation ends.
     */
    private fun showTopAd() {
        topAdOnMove = true
        safeBinding?.let {
            val ad = it.adTop
            val o: ObjectAnimator = ObjectAnimator.ofFloat(ad, "translationY", -adTopHeight, 0f)
            o.duration = 125
            o.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    topAdOnMove = false
                    topAdVisible = true
                }

                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

            })
            o.start()
        }
    }

    private fun displayMeta(article: Article) {
        safeBinding?.let {
            it.articleMetadata.setArticleDetailsDate(article, true)
            it.articleMetadata.setAuthor(article)
        }
    }

    private fun displayImage(article: Article) {
        safeBinding?.let {
            // The image block is hidden when there are no images and also whenever the article has
            // videos, because displayVideo shows the player in their place.
            if (article.images.isEmpty() || article.videos.isNotEmpty()) {
                it.ivArticleImageHost.visibility = View.GONE
                it.tvArticleImageCredit.visibility = View.GONE
                it.vpIndicator.visibility = View.GONE
            } else {
                ArticleLayoutHelper.displayImages(requireActivity(), it.ivArticleImage, article)
                ArticleLayoutHelper.displayImageCredit(it.tvArticleImageCredit, article)
                // The page indicator is shown only for two or more images, but is always attached
                // to the pager.
                it.vpIndicator.visibility = if (article.images.size > 1) View.VISIBLE else View.GONE
                it.vpIndicator.attachTo(it.ivArticleImage)
            }
        }
    }

    private fun displayVideo(article: Article) {
        safeBinding?.let {
            // This return exits displayVideo, not only the let block, so the video container stays
            // in its layout default when there are no videos.
            if (article.videos.isEmpty()) return
            it.containerWebview.visibility = View.VISIBLE
            it.webviewVideo.manageWebView(
                article,
                VideoHelper::getVideoUrl
            ) { videoUrl ->
                VideoHelper.loadVideo(videoUrl, it.webviewVideo, true, true)
                // shouldShowFullScreen is passed as a callback, so the full-screen decision is
                // read at the moment the player asks, from the current sticky state.
                VideoHelper.configureWebview(it.webviewVideo, requireActivity(), ::shouldShowFullScreen)
            }
        }
    }


    private fun getBreadcrumbList(article: Article) {
        with(viewModel) {
            loadLaUneSection(viewLifecycleOwner)
            // Observation is skipped while the fragment is being removed, although the la-une load
            // above has already been started.
            if(!isRemoving) {
                with(laUneSection) {
                    observe(viewLifecycleOwner) { laUneSection ->
                        onLaUneSectionLoaded(laUneSection, article)
                    }
                }
            }
        }
    }

    private fun onLaUneSectionLoaded(laUneSection: Section, article: Article) {
        val laUne = Pair("ACCUEIL", laUneSection)
        // For "Grand format" articles nothing here loads the breadcrumb or the la-une items, so
        // the in-the-news section is not set by this path.
        if (!article.packageLayout.contentEquals("Grand format")) {
            with(viewModel) {
                loadBreadCrumbList(laUne, article.breadcrumbDetails)
                loadLaUneItems()
            }
        }
    }

    private fun saveBreadcrumb(breadcrumb: String) {
        saveBreadcrumb.append(breadcrumb)
    }

    /**
     * Substring test on the concatenated labels: after ACCUEIL and Sports are added, a label Sport
     * also counts as redundant.
     */
    private fun isRedundantBreadcrumb(breadcrumb: String): Boolean {
        return saveBreadcrumb.contains(breadcrumb)
    }

    private fun displayBreadcrumb(breadcrumbList: List<Pair<String, Section>>) {
        safeBinding?.breadcrumbScrollView?.visibility = View.VISIBLE

        trySaveInTheNewsSection(breadcrumbList)

        getInTheNewsArticles()

        // Indices come from the full list, so the separator decision in setBreadcrumbView uses the
        // original position even when earlier entries were skipped.
        breadcrumbList.forEachIndexed { index, sectionLinked ->
            if (!isRedundantBreadcrumb(sectionLinked.first)) {
                setBreadcrumbView(sectionLinked, index, breadcrumbList.size - 1)
                saveBreadcrumb(sectionLinked.first)
            }
        }
    }

    private fun trySaveInTheNewsSection(list: List<Pair<String, Section>>) {
        // Needs at least two entries; with a single ACCUEIL entry the previous section, if any, is
        // kept.
        if (list.size > inTheNewsSectionPos)
            this.inTheNewsSection = list[inTheNewsSectionPos].second
    }

    private fun getInTheNewsArticles() {
        this.inTheNewsSection?.let {
            sectionViewModel.loadSectionItems(it)
        }
    }

    private fun setBreadcrumbView(sectionPair: Pair<String, Section>, index: Int = 0, limit: Int = 0) {
        val title = TextView(this.context)
        title.text = sectionPair.first
        title.setTextAppearance(R.style.ArticleBreadCrumb)
        title.setOnClickListener {
            onSectionClicked(sectionPair.second)
        }

        safeBinding?.breadcrumbContainer?.addView(
            title
        )
        // A " / " separator follows every label except the one at the last index of the list.
        if (index != limit) {
            val slug = TextView(this.context)
            slug.text = " / "
            slug.setTextAppearance(R.style.ArticleBreadCrumb)
            safeBinding?.breadcrumbContainer?.addView(
                slug
            )
        }
    }

    private fun onSectionClicked(section: Section, freeTag: Boolean = false) {
        startActivity(SectionActivity.newInstance(requireContext(), section, freeTag))
    }

    @OptIn(ExperimentalLayoutApi::class)
    private fun displayTags(tagList: List<Pair<String, Section>>) {
        safeBinding?.let { binding ->
            binding.flow.visibility = View.VISIBLE
            // Tags are drawn as bordered, clickable text in a FlowRow that wraps; each click opens
            // the tag's section as a free tag.
            binding.composeViewFlow.setContent {
                FlowRow(
                    modifier = Modifier.padding(start = dimens.d10)
                ) {
                    tagList.forEach { pair ->
                        Text(
                            modifier = Modifier
                                .padding(end = dimens.d24, bottom = dimens.d12)
                                .border(
                                    dimens.d1,
                                    blue004,
                                    RectangleShape
                                )
                                .padding(horizontal = dimens.d15, vertical = dimens.d5)
                                .clickable {
                                    onSectionClicked(pair.second, freeTag = true)
                                },
                            text = pair.second.name,
                            style = tagStyle,
                        )
                    }
                }
            }
        }
    }

    /**
     * Fills referencedIds at index with a generated view id, then adds the TagView both to the
     * content layout and to the flow.
     */
    private fun setTagView(sectionPair: Pair<String, Section>, referencedIds: IntArray, index: Int) {
        val tag = TagView(requireContext(), sectionPair.first, sectionPair.second).apply {
            id = View.generateViewId()
            referencedIds[index] = id
            display {
                onSectionClicked(it, freeTag = true)
            }
        }
        safeBinding?.let {
            it.content.addView(tag)
            it.flow.addView(tag)
        }
    }

    private fun displayWebViewBody(article: Article, webView: WebView) {
        // The body is built by ArticleLayoutHelper; internal article links go through
        // onArticleClicked, and the current wallytags value is passed in as it is at this moment.
        ArticleLayoutHelper.setBody(
            requireActivity(),
            requireContext(),
            article,
            webView,
            { articleId, articleURL ->
                onArticleClicked(articleId, articleURL)
            },
            { articleId, imageURL ->
                onImageClicked(articleId, imageURL)
            },
            urlsMediator,
            cxenseManager = cxenseManager,
            wallyTags = viewModel.wallytags.value
        )

        // The listener stays attached until onGlobalLayout sees a positive on-screen Y for the
        // WebView.
        webView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        webView.webChromeClient = FullScreenClient(requireActivity(), ::shouldShowFullScreen)

        webView.webViewClient = webView.lifecycleAwareWebClient(
            doOnPageFinished = {view, url ->
                if (view?.progress == 100 && view.id == R.id.webView) {
                    webViewHelperSynch?.injectJS()
                    // Send an updated script to Didomi after a page change
                    Didomi.getInstance().onReady {
                        view.evaluateJavascript(
                            Didomi.getInstance().getJavaScriptForWebView()
                        ) {}
                    }
                    viewModel.loadInfeedJavascript() {
                        view.evaluateJavascript(it) {}
                    }

                    // Installed only after the body has finished loading, so progress, banner,
                    // sticky and end-of-article logic never run against a body that has not
                    // loaded; a later page finish replaces the listener.
                    safeBinding?.contentScrollView?.setOnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                        handleReadProgress(
                            scrollY,
                            article
                        )
                        handleTopBanner(
                            dyPx = scrollY - oldScrollY,
                            y = scrollY
                        )
                        // Sends the page scroll converted to dp minus webViewYOffset; example:
                        // scrollY 900 px at density 3 is 300 dp, and with an offset of 120 the
                        // page receives scrollTo(180).
                        view.evaluateJavascript(
                            "scrollTo(${v.resources.pxToDp(scrollY) - webViewYOffset
                            })"
                        ) {}
                        // Second end-of-article check, based on the bottom edge of the body
                        // container rather than on read progress; the shared flag keeps the event
                        // to one.
                        detectEndOfArticle {
                            analyticsTracker.track(PianoEvent.ARTICLE_END, article)
                        }
                    }
                    // Exceptions from loading section details are logged at info level and
                    // otherwise ignored, so the page-finished steps above still apply.
                    try {
                        viewModel.loadSectionDetailsForArticle(article)
                    } catch (ex: Exception) {
                        Log.i("ArticleDetailFragment", "${ex.message}")
                    }
                }

            },
            fnLoadTags = {
                isWebViewLoaded = true
                loadAndDisplayTags(article.tags)
            },
        ) { request ->
            if (request != null) {
                val strUrl = request.url.toString()
                // Article links are only tracked as inline cross-linking here; valid other URLs
                // open in a Custom Tab, and invalid ones are logged.
                when (urlsMediator.scan(strUrl)) {
                    is ArticleScanResult -> {
                        analyticsTracker.track(PianoEvent.ARTICLE_CROSS_LINKING_INLINE,  request.url.toString(), article)
                    }

                    else -> {
                        if (URLUtil.isValidUrl(request.url.toString())) {
                            val builder = CustomTabsIntent.Builder()
                            val customTabsIntent = builder.build()
                            customTabsIntent.launchUrl(requireContext(), request.url)
                        } else {
                            Log.i("RTLArticleDetail", "Failed to open url")
                        }
                    }
                }

                // True reports the link as dealt with by the fragment; a null request returns
                // false.
                return@lifecycleAwareWebClient true
            } else false
        }
    }

    /**
     * Full screen is refused while the video is shown in the activity's sticky player.
     */
    fun shouldShowFullScreen(): Boolean {
        return !isStickyVisible
    }

    private fun handleReadProgress(y: Int, article: Article) {
        safeBinding?.let {
            // Progress is the scroll position as a percentage of the scrollable range, truncated
            // toward zero. Example: content 3000 px in a 1000 px viewport gives a range of 2000,
            // so scrollY 1000 gives 50 and only scrollY 2000 gives exactly 100.
            val progress: Int =
                (y.toFloat() / (it.contentScrollView.getChildAt(0).height - it.contentScrollView.height) * 100f).toInt()
            safeBinding?.readProgressIndicator?.progress = progress

            if (progress == 100 && !hasTrackArticleEnd) {
                analyticsTracker.track(PianoEvent.ARTICLE_END, article)
                hasTrackArticleEnd = true
            }

            safeBinding?.let { binding ->
                binding.contentScrollView.getHitRect(scrollBounds)
                val videoIsVisible = binding.containerWebview.getLocalVisibleRect(scrollBounds)
                if (videoIsVisible) {
                    hideSticky()
                } else {
                    if (article.videos.isNotEmpty()) {
                        showSticky()
                    }
                }
            }
        }
    }

    /**
     * The end is reached when the bottom of the viewport passes the bottom of the body container.
     * Example: scrollY 1500 plus height 1000 is 2500, which is at least a body bottom of 2400, so
     * the callback fires once.
     */
    private fun detectEndOfArticle(hasReachedEndOfArticleCallback: () -> Unit) {
        safeBinding?.let {
            val scrollY = it.contentScrollView.scrollY
            val viewHeight = it.contentScrollView.height
            val endOfWebView =
                it.containerWebViewBody.run { top + height }
            if (!hasTrackArticleEnd && scrollY + viewHeight >= endOfWebView) {
                hasReachedEndOfArticleCallback.invoke()
                hasTrackArticleEnd = true
            }
        }
    }

    /**
     * Guarded by isStickyVisible so the activity is called only on an actual state change, not on
     * every scroll event.
     */
    fun hideSticky() {
        if (isStickyVisible) {
            isStickyVisible = false
            (activity as? ArticleDetailActivity)?.hideSticky()
        }
    }

    fun showSticky() {
        if (!isStickyVisible) {
            isStickyVisible = true
            (activity as? ArticleDetailActivity)?.showSticky()
        }
    }

    private fun displayProgressIndicator(isLoading: Boolean) {
        safeBinding?.let {
            if (isLoading) {
                // isInvisible keeps the content's layout space while loading, so nothing shifts
                // when it becomes visible.
                it.content.isInvisible = true
            } else {
                it.content.isVisible = true
            }
            it.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
            // A touch listener that consumes every event blocks scrolling while loading; null
            // restores normal touch handling.
            it.contentScrollView.setOnTouchListener(if (isLoading) View.OnTouchListener { _, _ -> true } else null)
        }
    }

    private fun displayChapo(article: Article) {
        safeBinding?.let {
            ArticleLayoutHelper.displayChapo(it.tvChapo, article)
        }
    }

    // onClick
    private fun onArticleClicked(articleId: String, url: String) {
        // Loads the linked article through the shared view model in a coroutine tied to the
        // fragment lifecycle.
        lifecycleScope.launch {
            viewModel.loadArticle(articleId, url)
        }
    }

    private fun onImageClicked(articleId: String, imageURL: String) {
        // Nothing yet
    }

    /**
     * Reads the "finished" boolean from the private "ownpage" preferences, false when it was never
     * written.
     */
    fun hasSetOwnPageTheme(): Boolean {
        val sharedPref = requireActivity().getSharedPreferences(
            "ownpage",
            Context.MODE_PRIVATE
        )
        return sharedPref.getBoolean("finished", false)
    }

    /**
     * Moves the inline video WebView into the activity's sticky container; the floating button is
     * re-anchored to the sticky view only after the body page has reported tags.
     */
    fun onShowView() {
        safeBinding?.let { binding ->
            val view = binding.containerWebview.getViewById(R.id.webviewVideo)
            if (view != null) {
                binding.containerWebview.removeView(view)
                binding.containerWebview.requestLayout()
                (activity as? ArticleDetailActivity)?.apply {
                    addViewToSticker(view)
                    if (isWebViewLoaded) {
                        setFabAnchor(R.id.stickyVideoView)
                    }
                }
            }
        }
    }

    fun onHideView() {
        safeBinding ?: return
        (activity as? ArticleDetailActivity)?.apply {
            // removeViewFromSticker returning null means there is nothing to put back, and the
            // layout is left unchanged.
            val view = removeViewFromSticker()
            if (view != null) {
                // reset dimension ratio to 16:9
                val layoutParams = safeBinding!!.containerWebview.layoutParams
                        as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "16:9"
                safeBinding!!.containerWebview.addView(view)
                safeBinding!!.containerWebview.requestLayout()
                // Re-anchors the floating button to the bottom navigation only once the body page
                // has loaded, as onShowView does.
                if (isWebViewLoaded) {
                    setFabAnchor(R.id.bottomNavigationView)
                }
            }
        }
    }

    private fun trackArticle(article: Article) {
        // Both view events are sent only when ManagerTrackingState allows tracking a view for this
        // article id.
        if(ManagerTrackingState.fragmentsCanTrackState.canTrackView(article.id)) {
            analyticsTracker.track(GemiusEvent.ARTICLE, article)
            analyticsTracker.track(PianoEvent.ARTICLE, article, mapOf("isTag" to true))
        }
    }

    private fun trackEvent(article: Article) {
        analyticsTracker.track(
            PianoEvent.ARTICLE_CROSS_LINKING_ALSO_IN,
            article.url
        )
    }

    /**
     * Records the body WebView's on-screen Y in dp; a zero or negative Y means it is not yet
     * positioned, so the listener stays for the next layout pass.
     */
    override fun onGlobalLayout() {
        safeBinding?.let {
            val location = IntArray(2)
            it.webView.getLocationOnScreen(location)
            if (location[1] > 0) {
                webViewYOffset = it.webView.resources.pxToDp(location[1])
                it.webView
                    .viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        }
    }

    override fun onHelperReady(adContainer: ViewGroup, articleUrl: String) {
        // The article URL is used as the page slot URL of the in-read request; every callback
        // below works only while the view binding exists.
        val settings: AdRequestSettings = AdRequestSettings.Builder().pageSlotUrl(articleUrl).build()

        adPlacement?.requestAd(settings, object : InReadAdListener {
            override fun adOpportunityTrackerView(adOpportunityTrackerView: AdOpportunityTrackerView) {
                safeBinding?.let { _ ->
                    webViewHelperSynch?.registerTrackerView(adOpportunityTrackerView)
                }
            }

            // After the ad view is registered, the slot is resized from the ad ratio at the
            // WebView's measured width, and calculatePositions is run so the page measures its
            // layout again.
            override fun onAdReceived(adContainer: InReadAdView, ratio: AdRatio) {
                safeBinding?.let {
                    webViewHelperSynch?.registerAdView(adContainer)
                    webViewHelperSynch?.updateSlot(ratio.getAdSlotRatio(it.webView.measuredWidth))
                    it.webView.evaluateJavascript("calculatePositions()") {}
                }
            }

            override fun onAdRatioUpdate(ratio: AdRatio) {
                safeBinding?.let {
                    webViewHelperSynch?.updateSlot(ratio.getAdSlotRatio(it.webView.measuredWidth))
                }
            }

            // A failed request and an ad error both clean the slot out of the page.
            override fun onFailToReceiveAd(errorMessage: String) {
                safeBinding?.let {
                    webViewHelperSynch?.clean()
                }
            }

            override fun onAdImpression() {
            }
            override fun onAdError(p0: Int, p1: String) {
                safeBinding?.let {
                    webViewHelperSynch?.clean()
                }
            }
            override fun onAdClicked() {
            }
            // A closed ad is removed through closeAd.
            override fun onAdClosed() {
                safeBinding?.let {
                    webViewHelperSynch?.closeAd()
                }
            }
        })
    }

    @Composable
    private fun ShowInTheNewsArticlesComposable(articles: List<Article>) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val defaultMargin = dimens.d25
            HorizontalDividerSurrounded(
                modifier = Modifier.padding(
                    vertical = defaultMargin,
                    horizontal = dimens.d6,
                ),
                dividerColor = blue53,
            ) {
                Text(text = "À la une")
            }

            // The first article is drawn large with the large-first constraints; the rest use the
            // normal item, and all of them open through clickEventOnArticle.
            articles.forEachIndexed { index, article ->
                if (0 == index) {
                    ArticleItem(
                        viewModel = ArticleViewModel(),
                        article = article,
                        isLarge = true,
                        constraintSet = getLargeFirstConstraints(article.isVideo),
                    ) {
                        clickEventOnArticle(article, isMostRead = false)
                    }
                } else {
                    NormalArticle(
                        (article),
                        viewModel = ArticleViewModel(),
                        onClick = {
                            clickEventOnArticle(article, isMostRead = false)
                        }
                    )
                }
            }
        }
    }


    /**
     * Index of the first page that contains the article, or -1 when no page holds it; only a null
     * pagesContent leads the caller to use page 0.
     */
    private fun getArticlePage(article:Article): Int? {
        return sectionViewModel.pagesContent.value?.indexOfFirst { it.contains(article) }
    }

    /**
     * Does nothing while inTheNewsSection is null. With a SectionPanelController the section
     * holding the article is looked up; otherwise the in-the-news section is passed with the
     * context, the page index and the article id to a new ArticleDetailActivity.
     */
    private fun clickEventOnArticle(article: Article, isMostRead: Boolean = false) {
        inTheNewsSection?.let { sectionClickedUp ->
            (analyticsTracker.trackOpenArticle(
                article,
                sectionClickedUp.name
            ))
            analyticsTracker.track(
                PianoEvent.ARTICLE_CLICK,
                article
            )

            // find the block
            val controller = sectionViewModel.sectionController
            val section = if (controller is SectionPanelController)
                controller.findSectionFor(article)
            else sectionClickedUp

            // Most-read clicks open as a single article; in-the-news clicks open in section
            // context.
            val articleContext = giveMeCorrectArticleContext(isMostRead)
            onClickItem()

            // open
            startActivity(
                ArticleDetailActivity.newIntent(
                    requireContext(),
                    articleContext,
                    section,
                    null,
                    getArticlePage(article)?:0,
                    articleId = article.id
                )
            )
        }
    }

    private fun giveMeCorrectArticleContext(isMostRead:Boolean = false):ArticleContext {
        return when {
            isMostRead -> ArticleContext.SINGLE_ARTICLE
            else -> ArticleContext.SECTION
        }
    }
}

/**
 * Top-level title composable: with softWrap off the text stays on one line unless it has explicit
 * line breaks, and overflow is ellipsized.
 */
internal val inTheNewsTitle: @Composable () -> Unit = {
    val title = stringResource(id = R.string.article_in_the_news)
    Text(
        text = title,
        style = detailInTheNewsStyle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 2,
    )
}
