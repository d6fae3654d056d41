/*
 * Provides the shared base for section screens. It connects a SectionViewModel's items, errors and
 * section details to the fragment's view lifecycle, builds the DefaultSectionAdapter, and sends
 * article, video, section and partner clicks to in-app navigation, the browser or a detail
 * activity. Items are observed from onViewCreated and handed to subclasses through
 * onSectionItemsLoaded. Section details are observed from onResume and go to Gemius and Piano
 * tracking. Subclasses must call configureAdapter before sectionAdapter is read, or its getter
 * throws.
 */
package be.elletec.app.ui.section

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Author
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.section.SectionPanelController
import be.elletec.app.RTLApplication
import be.elletec.app.data.managers.MyManagers
import be.elletec.app.data.tracking.ManagerTrackingState
import be.elletec.app.entity.expandRange
import be.elletec.app.extensions.kmp.trackOpenArticle
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter
import be.elletec.app.ui.section.fragment.SectionFragment
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.elletec.app.ui.section.viewmodel.SectionViewModel
import be.elletec.app.ui.section.viewmodel.TopHorizontalMenuViewModel
import be.elletec.app.utils.IntentUtils

abstract class AbstractSectionFragment<T : ViewBinding> : BaseFragment<T>() {

    companion object {

        const val EXTRA_SECTION = "EXTRA_SECTION"
        const val EXTRA_TAG = "EXTRA_TAG"
        const val VIEW_CONTENT = 0
        const val VIEW_EMPTY = 1

        /**
         * Always builds a SectionFragment, whatever subclass calls it. The section and the tag
         * flag travel in the arguments bundle and are read back lazily by section and tag.
         */
        fun newInstance(section: Section, tag: Boolean = false): SectionFragment {
            val fragment = SectionFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_SECTION, section)
            args.putBoolean(EXTRA_TAG, tag)
            fragment.arguments = args
            return fragment
        }
    }

    private var _sectionAdapter: DefaultSectionAdapter? = null

    private var refreshCounter = 0

    protected var isTracked = false

    /**
     * Null when there are no arguments or the key is absent; being lazy, it is read once, on first
     * access after arguments are set.
     */
    protected val section by lazy { arguments?.getParcelable<Section>(EXTRA_SECTION) }

    /**
     * Created directly rather than through viewModels(), so it lives as long as this fragment
     * instance; subclasses may override it.
     */
    open val viewModel = SectionViewModel()

    protected val topHorizontalMenuViewModel: TopHorizontalMenuViewModel by viewModels()

    protected val tag by lazy { arguments?.getBoolean(EXTRA_TAG, false) }

    /**
     * The nullable backing field lets isSectionAdapterInitialized test for an adapter without
     * throwing; reading this property before configureAdapter throws
     * UninitializedPropertyAccessException.
     */
    var sectionAdapter: DefaultSectionAdapter
        get() = _sectionAdapter ?: throw UninitializedPropertyAccessException(::sectionAdapter.name)
        protected set(value) { _sectionAdapter = value }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHorizontalMenu()

        // Observers already registered for this view lifecycle are removed first, so each emission
        // reaches the handler once.
        viewModel.sectionItems.removeObservers(viewLifecycleOwner)
        viewModel.sectionItems.observe(viewLifecycleOwner) {
            onSectionItemsLoaded(it)
        }

        viewModel.error.removeObservers(viewLifecycleOwner)
        viewModel.error.observe(viewLifecycleOwner) {
            onError(it)
        }
        // Items the view model already holds are passed on straight away during view creation.
        viewModel.sectionItems.value?.let {
            onSectionItemsLoaded(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Observing again on every resume re-runs section tracking when the screen comes back; the
        // removal stops observers from piling up across resumes.
        viewModel.sectionDetails.removeObservers(viewLifecycleOwner)
        viewModel.sectionDetails.observe(viewLifecycleOwner) {
            onSectionDetailsLoaded(it)
        }
        refreshAdsAndAnalytics()
    }

    override fun onPause() {
        // Cleared so a subclass can track the screen again after the next resume.
        isTracked = false
        super.onPause()
    }

    val isSectionAdapterInitialized: Boolean get() = _sectionAdapter != null

    open fun loadSection(section: Section, numberOfColumns: Int = 2,
                         forTaxonomy: Boolean = false) {
        viewModel.loadSectionItems(
            section = section,
            numberOfColumns = numberOfColumns,
            forTaxonomy = forTaxonomy
        )
    }

    open fun configureAdapter(section: Section) {
        sectionAdapter = DefaultSectionAdapter(this, section = section,
            details = viewModel.details)
        if(isSectionAdapterInitialized)
        {
            // The position is the index of the first adapter item that is an Article with the same
            // id, or -1 if there is none; the callback's second argument is ignored.
            sectionAdapter.articleClickCallback = { article, _, isMostRead ->
                val position =
                    sectionAdapter.items.indexOfFirst { it is Article && it.id == article.id }
                onArticleClicked(
                    section, article, position, isMostRead
                )
            }

        }

    }

    open fun onArticleClicked(section: Section, article: Article, position:Int = -1, isMostRead:Boolean = false) {
        // An article with an external URL either opens the in-app section matched from that URL or
        // goes to the browser when no section matches; every other article is tracked and opens in
        // ArticleDetailActivity.
        if (article.extUrl.isNotBlank()) {
            val specialSection = viewModel.getSectionFromArticleExtUrl(article)
            if (specialSection != null) {
                analyticsTracker.trackOpenArticle(
                    article = article,
                    sectionName = specialSection.name
                )
                viewModel.setCurrentSection(specialSection, forceAction = NavState.Action.NAVIGATE_TO)
            } else {
                IntentUtils.openWebUrl(requireContext(), article.extUrl)
            }
        } else {
            analyticsTracker.trackOpenArticle(
                article = article,
                sectionName = section.name
            )
            analyticsTracker.track(PianoEvent.ARTICLE_CLICK, article)
            // With a SectionPanelController, the section that actually holds the article is used;
            // otherwise the clicked section is passed through.
            val localSection =
                viewModel.sectionController.let { sectionController ->
                    if (sectionController is SectionPanelController) {
                        sectionController.findSectionFor(article)
                    } else {
                        section
                    }
                }

            // Most-read clicks open in single-article context and pass only the article id, with
            // no article object.
            val articleContext = giveMeCorrectArticleContext(isMostRead)
            onClickItem()
            startActivity(
                ArticleDetailActivity.newIntent(
                    context = requireContext(),
                    articleContext = articleContext,
                    section = localSection,
                    article = if(isMostRead) null else article,
                    page = getArticlePage(article) ?: 0,
                    articleId = article.id,
                )
            )
        }
    }



    /**
     * Returns SINGLE_ARTICLE for most-read clicks and SECTION for all others.
     */
    private fun giveMeCorrectArticleContext(isMostRead: Boolean = false): ArticleContext {
        if(isMostRead)
            return ArticleContext.SINGLE_ARTICLE
        else
            return ArticleContext.SECTION
    }


    /**
     * Index of the first loaded page whose list contains the article; -1 becomes null. For
     * example, with pages [[a, b], [c]], article c gives 1 and an unknown article gives null,
     * which onArticleClicked turns into page 0.
     */
    open fun getArticlePage(article: Article): Int? =
        viewModel.pagesContent.value?.indexOfFirst {
            it.contains(article)
        }?.takeIf { it >= 0 }

    /**
     * Follows the same external-URL rules as onArticleClicked, but a regular video always opens
     * VideoDetailActivity in single-article context, on the controller's current page or 0 when
     * there is none.
     */
    open fun onVideoClicked(section: Section, article: Article) {

        if (article.extUrl.isNotBlank()) {
            val specialSection = viewModel.getSectionFromArticleExtUrl(article)
            if (specialSection != null) {
                analyticsTracker.trackOpenArticle(
                    article = article,
                    sectionName = specialSection.name
                )
                viewModel.setCurrentSection(specialSection, forceAction = NavState.Action.NAVIGATE_TO)
            } else {
                IntentUtils.openWebUrl(requireContext(), article.extUrl)
            }
        } else {
            analyticsTracker.trackOpenArticle(
                article = article,
                sectionName = section.name
            )
            analyticsTracker.track(PianoEvent.ARTICLE_CLICK, article)

            startActivity(
                VideoDetailActivity.newIntent(
                    context = requireContext(),
                    articleContext = ArticleContext.SINGLE_ARTICLE,
                    section = section,
                    article = article,
                    page = viewModel?.sectionController?.page ?: 0,
                )
            )
        }
    }

    /**
     * Called with the section and its items each time the view model emits, and once more at view
     * creation if items already exist.
     */
    abstract fun onSectionItemsLoaded(data: Pair<Section, List<SectionItem>>)
    open fun onSectionClicked(section: Section)
    {
        // Section taps ask the view model to navigate to that section.
        viewModel.setCurrentSection(section, forceAction = NavState.Action.NAVIGATE_TO)
    }

    open fun initHorizontalMenu() {
        //NOOP
    }

    open fun onAuthorClicked(author: Author) {
        // NOOP
    }

    open fun onLoadMoreClicked() {
        // Loading more is delegated to the view model, and new items come back through the
        // sectionItems observer.
        viewModel.loadNextItems()
    }

    /**
     * Null until the view model has loaded details.
     */
    open fun getSectionDetails() = viewModel.sectionDetails.value

    open fun onPartnerClick(url: String) {
        IntentUtils.openWebUrl(requireActivity(), url)
    }

    open fun onError(throwable: Throwable) {
        // Errors are only logged under the concrete class's name; subclasses override this to show
        // anything.
        Logger.e(javaClass.simpleName, throwable)
    }

    /*
     * BaseFragment AD ROUTINE
     * */
   open fun forceRefreshAdWhenFromBackgroundOrOtherView() {
        //NOOP
    }

    override fun refreshAd() {
        super.refreshAd()
        binding
        // Nothing happens until a stored ad range exists.
        val adPositions = this.adPositions ?: return
        // The range must be non-negative and ordered, and both ends must lie inside the adapter's
        // items. Otherwise it is kept unchanged for a later call.
        if (adPositions.start <= adPositions.end && adPositions.start >= 0) {
            if (isSectionAdapterInitialized) {
                if ((adPositions.start < sectionAdapter.items.size) && (adPositions.end < sectionAdapter.items.size)) {
                    // After expandRange is applied against the item count, each row in the range
                    // that isAd reports as an ad is redrawn. For example, a range of 2 to 5 with
                    // 10 items refreshes only the ad rows among 2 to 5, and then the range is
                    // cleared.
                    adPositions.expandRange(sectionAdapter.items.size)
                    for (i in adPositions.start..adPositions.end) {
                        if (sectionAdapter.isAd(i))
                            sectionAdapter.notifyItemChanged(i)
                    }
                    resetAdPositions()
                }
            }
        }
    }


    /**
     * Returns the section from the arguments, or null if none was passed.
     */
    open fun giveMeSection(): Section? {
        return section
    }

    private fun onSectionDetailsLoaded(it: SectionDetails) {
        track(it)
    }

    private fun giveMeViewId(sectionDetailsId: String): String {
        // The argument section's id is preferred, with the details id used as a fallback.
        return section?.id ?: sectionDetailsId
    }

    private fun track(it: SectionDetails) {
        // Gemius and Piano section events are sent only when the shared tracking state allows a
        // view for this id.
        if (ManagerTrackingState.fragmentsCanTrackState.canTrackView(giveMeViewId(it.id))) {
            analyticsTracker.track(GemiusEvent.SECTION, it)
            analyticsTracker.track(PianoEvent.SECTION, it)
        }
    }

    protected fun resetWallyTagAdRequest(key: String) {
        // Clears the saved ad-request and wally-tag state for the key; does nothing unless the
        // application is an RTLApplication.
        if (application is RTLApplication) {
            val manager: MyManagers = (application as RTLApplication).mMyManager
            manager.adRequestManager.saveAdRequestState(key, false)
            manager.wallyTagManager.saveWallyTagState(key, false)
        }
    }
}
