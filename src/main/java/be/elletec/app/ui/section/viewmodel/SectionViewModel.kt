/*
 * Backs a section screen: it loads a section's items through a controller chosen by the section's
 * type and publishes them, along with details, errors and a loading flag, through LiveData. It
 * also fetches further pages, keeps a list of articles for each loaded page, and holds the
 * most-read articles and section. loadSectionItems must run first, because it builds
 * sectionController and posts the section that loadNextItems, loadMoreSectionItems and
 * refreshCurrentSectionItems read back from sectionItems. refreshCurrentSectionItems clears the
 * stored pages and then reloads with the cache ignored. Navigation calls are passed straight to
 * navStateManager, which owns the NavState LiveData.
 */
package be.elletec.app.ui.section.viewmodel

import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.core.utils.getApplication
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.SectionPanelController
import be.misafen.library.editorial.section.composer.ArticlesSequenceComposerStrategy
import be.misafen.library.editorial.section.composer.FirstLargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.MultiColumnComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetsComposerStrategy
import be.misafen.library.editorial.urls.SectionScanResult
import be.elletec.app.domain.interfaces.entity.MostReadSection
import be.elletec.app.extensions.asWidget
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.BaseViewModel
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.component.MostRead
import be.elletec.app.ui.navigation.NavState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.kodein.di.instance

open class SectionViewModel : BaseViewModel() {

    /**
     * Protected, so subclasses can use the same injected manager when they build their own
     * loading.
     */
    protected val editorialManager: EditorialManager by instance()
    private val navStateManager: NavStateManager by instance()
    private val urlsMediator: UrlsMediator by instance()
    private val mostReadArticles: MostRead by instance()

    /**
     * Holds the section exactly as the caller passed it, paired with its items; the paging and
     * refresh methods read their section from here.
     */
    val sectionItems: MutableLiveData<Pair<Section, List<SectionItem>>> = MutableLiveData()
    /**
     * One inner list per loaded page, holding only that page's articles and in load order.
     */
    val pagesContent = MutableLiveData(mutableListOf<List<Article>>())
    val sectionDetails: MutableLiveData<SectionDetails> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()
    /**
     * Replaced on every loadSectionItems call; while it is null, nextPage() yields null, so a
     * paging call reports "no items loaded" through error.
     */
    var sectionController: SectionController? = null
    /**
     * Within this class it is only ever set to false, in the UNE branches that have no next page.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Plain copy of the last details posted to sectionDetails, for synchronous reads.
     */
    var details: SectionDetails? = null
    /**
     * A Compose snapshot list, so composables reading the read-only articlesMostRead view
     * recompose when updateArticlesMostRead changes it.
     */
    private val _articlesMostRead = mutableStateListOf<Article>()
    val articlesMostRead: List<Article> = _articlesMostRead


    /**
     * Replaces the contents rather than appending; calling it twice does not duplicate articles.
     */
    fun updateArticlesMostRead() {
        _articlesMostRead.clear()
        _articlesMostRead.addAll(mostReadArticles.articles)
    }

    fun setCurrentSectionFromHorizontalMenu(section: Section, forceAction: NavState.Action) {
        navStateManager.setCurrentSectionFromHorizontalMenu(section, forceAction)
    }

    /**
     * Starts as a default MostReadSection and is only replaced by tryGetSectionFromArticle.
     */
    private val _mostReadSection = MutableStateFlow(MostReadSection())
    val mostReadSection: StateFlow<MostReadSection> = _mostReadSection.asStateFlow()

    /**
     * Loads the items of [section], choosing the section controller depending on the type of the section
     */
    fun loadSectionItems(
        section: Section,
        forceRefresh: Boolean = false,
        numberOfColumns: Int = 2,
        forTaxonomy: Boolean = false
    ) {
        // The conversion, controller construction and refresh all sit inside runCatching, so any
        // failure among them ends up posted to error instead of crashing the coroutine.
        viewModelScope.launch {
            runCatching {
                var newSection: Section = section
                val sectionType = newSection.options.type
                // A DEFAULT section is converted through its widget form before a controller is
                // chosen, but the pair posted below still carries the original section.
                if (sectionType == Options.Type.DEFAULT) {
                    newSection = editorialManager.convertToSection(newSection.asWidget())
                }

                sectionController = getSectionControllerFromSectionType(
                    newSection,
                    numberOfColumns
                )
                // For example, forceRefresh = false gives AUTO and true gives IGNORE_CACHE, which
                // is the value refreshCurrentSectionItems passes.
                val cachePolicy = if (!forceRefresh) CachePolicy.AUTO else CachePolicy.IGNORE_CACHE
                sectionController?.refresh(cachePolicy, forTaxonomy, forTaxonomy)
            }.onSuccess { sectionItems ->
                // This is a mock concerning live items.
                // if enabled in the dev settings mode, we will add a mock panel for live
                if (section.name == "ACTU" && PrefFlags.isEnabled(
                        getApplication().applicationContext, "test_live"
                    )
                ) {
                    // The mock live panel is inserted at index 1, right after the first item, or at
                    // index 0 when there are no items. This branch does not update pagesContent.
                    val newSectionItems = sectionItems.orEmpty().toMutableList().apply {
                        add(
                            minOf(1, size), Widget(
                                id = "123456",
                                name = "REVOIR LE 19H",
                                url = "https://www.media.example/api/section/apps_videos/131/cible_principale/1.json",
                                options = Options(
                                    layout = Options.Layout.WIDGET,
                                    type = Options.Type.VIDEO_LIVE
                                )
                            )
                        )
                    }

                    this@SectionViewModel.sectionItems.postValue(
                        Pair(
                            section,
                            newSectionItems.toList()
                        )
                    )

                } else {
                    this@SectionViewModel.sectionItems.postValue(
                        Pair(
                            section,
                            sectionItems.orEmpty()
                        )
                    )

                    // store content (articles) of the current section for later retrieval (for previous/next navigation for example)
                    sectionItems?.let {
                        // Only a result whose first item is an article is stored as a page; a list
                        // that starts with a widget is skipped in full, even if it contains
                        // articles later.
                        if (it.isNotEmpty() && it[0].itemType == SectionItem.Type.ARTICLE) {
                            setPagesContent(it)
                        }
                    }
                }

                // Details are read after the refresh has filled the controller and are posted only
                // when non-null, so an earlier value stays in place otherwise.
                sectionController?.let {
                    it.sectionDetails?.let { it2 ->
                        sectionDetails.postValue(it2)
                        details = it2
                    }
                }
            }.onFailure {
                // Failures leave sectionItems, pagesContent and details as they were.
                error.postValue(it)
            }
        }
    }

    /**
     * UNE gets a panel controller with three strategies, LIVE gets a plain controller with the
     * widgets strategy only, and every other type, DEFAULT included, gets the first-large-article
     * strategy plus the same widgets strategy. numberOfColumns only affects the UNE branch.
     */
    internal fun getSectionControllerFromSectionType(
        currentSection: Section,
        numberOfColumns: Int = 2
    ): SectionController {
        when (currentSection.options.type) {
            Options.Type.UNE -> {
                return SectionPanelController(editorialManager, currentSection).apply {
                    add(ArticlesSequenceComposerStrategy())
                    add(
                        WidgetsComposerStrategy()
                            .ignoreBottomTypes(
                                listOf(
                                    Options.Type.AD,
                                    Options.Type.AD_IMU,
                                    Options.Type.AD_NATIVE
                                )
                            )
                            .reverseOrder()
                    )
                    add(
                        MultiColumnComposerStrategy(numberOfColumns)
                            .with(listOf(Article.Layout.NORMAL))
                    )
                }
            }

            Options.Type.LIVE -> {
                return SectionController(editorialManager, currentSection).apply {
                    add(
                        WidgetsComposerStrategy()
                            .ignoreBottomTypes(
                                listOf(
                                    Options.Type.AD,
                                    Options.Type.AD_IMU,
                                    Options.Type.AD_NATIVE
                                )
                            )
                            .reverseOrder()
                    )
                }
            }

            else -> {
                return SectionController(editorialManager, currentSection).apply {
                    add(FirstLargeArticleComposerStrategy())
                    add(
                        WidgetsComposerStrategy()
                            .ignoreBottomTypes(
                                listOf(
                                    Options.Type.AD,
                                    Options.Type.AD_IMU,
                                    Options.Type.AD_NATIVE
                                )
                            )
                            .reverseOrder()
                    )
                }
            }
        }
    }

    /**
     * Changes the current section
     */
    fun setCurrentSection(section: Section, forceAction: NavState.Action = NavState.Action.NONE) {
        navStateManager.setCurrentSection(section, forceAction)
    }

    /**
     * Does nothing until sectionItems holds a value, and loading is left untouched in that case.
     * The value is read synchronously, so an item list posted but not yet delivered is not seen.
     */
    fun loadNextItems() {
        sectionItems.value?.let { pair ->
            pair.first?.let { section ->
                if (section.options.type != Options.Type.UNE) {
                    viewModelScope.launch {
                        // nextPage continues from the state the controller kept after refresh or
                        // the previous page.
                        runCatching { sectionController?.nextPage() }
                            .onFailure { error.postValue(it) }
                            .onSuccess {
                                if (!it.isNullOrEmpty()) {
                                    // The posted value holds the items already posted followed by
                                    // the new page, as observers show the whole list they get.
                                    sectionItems.value =
                                        Pair(
                                            section,
                                            (sectionItems.value?.second ?: emptyList()) + it
                                        )

                                    // store content (articles) of the current section for later retrieval (for previous/next navigation for example)
                                    if (it[0].itemType == SectionItem.Type.ARTICLE) {
                                        // The new page alone is stored, becoming the next entry in
                                        // pagesContent.
                                        setPagesContent(it)
                                    }
                                } else {
                                    // An empty page is reported the same way as a failure, so the
                                    // end of the list also reaches observers of error.
                                    error.postValue(Throwable("Load next sectionItems : no items loaded"))
                                }
                            }
                    }
                } else {
                    loading.postValue(false)
                }
            }
        }
    }

    /**
     * Returns the next page of the current section together with that section, for callers that
     * append it themselves; sectionItems is left as it is. Like loadNextItems, UNE has no next
     * page, and a failed or empty page is reported through error. The columns only shape the
     * first load, where the controller is built.
     */
    suspend fun loadMoreSectionItems(numberOfColumns: Int = 2): Pair<Section, List<SectionItem>>? {
        // Returns null when no section has been loaded, without touching loading or error.
        val section = sectionItems.value?.first ?: return null
        if (section.options.type == Options.Type.UNE) {
            loading.postValue(false)
            return null
        }
        // getOrElse posts the failure and leaves the function directly, so null here means either
        // a failure or an empty page.
        val items = runCatching { sectionController?.nextPage() }.getOrElse {
            error.postValue(it)
            return null
        }
        if (items.isNullOrEmpty()) {
            error.postValue(Throwable("Load more sectionItems : no items loaded"))
            return null
        }
        // store content (articles) of the current section for later retrieval (for previous/next navigation for example)
        if (items[0].itemType == SectionItem.Type.ARTICLE) {
            // Pages are stored here exactly as in loadNextItems, so pagesContent stays in step
            // whichever paging method is used.
            setPagesContent(items)
        }
        return Pair(section, items)
    }

    /**
     * Without a current section, nothing is cleared and nothing reloads.
     */
    fun refreshCurrentSectionItems(numberOfColumns: Int = 2) {
        sectionItems.value?.let {
            // Clearing first keeps old pages from sitting ahead of the reloaded first page, which
            // loadSectionItems stores again when it starts with an article.
            pagesContent.value?.clear() // clean the pages contents
            it.first?.let { section ->
                loadSectionItems(section, true, numberOfColumns = numberOfColumns)
            }
        }
    }

    /**
     * Returns the Section linked to the external url of [article], if available
     */
    fun getSectionFromArticleExtUrl(article: Article): Section? {
        // Only a SectionScanResult yields a section; any other scan result returns null. The
        // article's title is passed along as the section's name.
        val scanResult = urlsMediator.scan(article.extUrl)
        return if (scanResult is SectionScanResult) {
            editorialManager.getSectionWithName(scanResult.id, article.title)
        } else {
            null
        }
    }

    /**
     * Example: items [article A, widget W, article B] append the single page [A, B]; a list with
     * no articles appends an empty page.
     */
    internal fun setPagesContent(items: List<SectionItem>) {
        val articles: MutableList<Article> = mutableListOf()
        for (index in items.indices) {
            if (items[index].itemType == SectionItem.Type.ARTICLE) {
                articles.add(items[index] as Article)
            }
        }

        // Adds to the list already held instead of setting a new value, and nothing is added if
        // the value is null.
        pagesContent.value?.let {
            it.add(articles)
        }

    }

    /**
     * Returns the manager's own LiveData instance, so observers see every change the manager
     * makes.
     */
    fun navState(): MutableLiveData<NavState> = navStateManager.navState

    /**
     * On failure the error is only logged, and mostReadSection keeps its previous value.
     */
    fun tryGetSectionFromArticle(article: Article) {
        viewModelScope.launch {
            runCatching { editorialManager.loadMainSection(article) }
                .onSuccess { section ->
                    _mostReadSection.update {
                        MostReadSection(
                            section = section,
                            article = article
                        )
                    }
                }
                .onFailure { error ->
                    Log.e("Error", "error is ${error.message} *")
                }
        }
    }
}
