/*
 * Backs an article detail screen: it loads an article, related section items, sections,
 * breadcrumbs, tags and ads through injected managers, and publishes each result through a private
 * mutable LiveData with a read-only public view. Most loads launch in viewModelScope and use
 * runCatching. On success they post the result; on failure they log it, post it to the private
 * error holder, or both. The ad path depends on call order: loadWallytag reads the current
 * article's context, so that article should already be set. loadInfeedJavascript then runs
 * loadWallytag, waits for its job, and fills the asset script's placeholders from the two loaded
 * tags.
 */
package be.elletec.app.ui.articles.detail

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.utils.getApplication
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.wallytag.WallyTag
import be.misafen.library.editorial.ads.wallytag.WallyTagManager
import be.misafen.library.editorial.ads.wallytag.WallyTagScriptType
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.BreadcrumbDetails
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Tag
import be.elletec.app.R
import be.elletec.app.logic.ad.smartad.SmartAdManager
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.BaseViewModel
import be.elletec.app.ui.navigation.NavState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.instance
import kotlin.coroutines.CoroutineContext

class ArticleDetailViewModel : BaseViewModel(), CoroutineScope {

    /**
     * This scope holds only the Default dispatcher, but every launch in this class uses
     * viewModelScope instead.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    private val editorialManager: EditorialManager by instance()

    private val wallyTagManager: WallyTagManager by instance()

    private val adConfig: AdConfig by instance()

    private val navStateManager: NavStateManager by instance()

    private val _article = MutableLiveData<Article>()

    private val _articleToOpen = MutableLiveData<Article>()

    private val _articleList = MutableLiveData<List<Article>>()

    private val _sectionDetails = MutableLiveData<Pair<Article, SectionDetails>>()

    private val _laUneItems = MutableLiveData<SectionDetails>()

    private val _sections = MutableLiveData<List<Section>>()

    private val _laUneSection = MutableLiveData<Section>()

    private val _breadcrumbList = MutableLiveData<List<Pair<String, Section>>>()

    private val _tagList = MutableLiveData<List<Pair<String, Section>>>()

    /**
     * Holds either an empty list or two slots: index 0 is detail_infeed and index 1 is
     * detail_infeed_2, and either slot may be null.
     */
    private val _wallytags = MutableLiveData<List<WallyTag?>?>()

    /**
     * Job of the latest loadWallytag call; each call replaces it, and loadInfeedJavascript joins
     * it to wait for the tags.
     */
    private var wallytagJob: Job? = null

    private val error = MutableLiveData<Throwable>()

    fun navState(): MutableLiveData<NavState> {
        return navStateManager.navState
    }

    val article: LiveData<Article>
        get() = _article

    val articleToOpen: LiveData<Article>
        get() = _articleToOpen

    val articleList: LiveData<List<Article>>
        get() = _articleList

    val sectionDetails: LiveData<Pair<Article, SectionDetails>>
        get() = _sectionDetails

    val sections: LiveData<List<Section>>
        get() = _sections

    val laUneSection: LiveData<Section>
        get() = _laUneSection

    val breadcrumbList: LiveData<List<Pair<String, Section>>>
        get() = _breadcrumbList

    val tagList: LiveData<List<Pair<String, Section>>>
        get() = _tagList

    val wallytags: LiveData<List<WallyTag?>?>
        get() = _wallytags

    /**
     * Set the article in the view model
     */
    fun setArticle(article: Article) {
        // postValue applies later on the main thread, so reading article.value straight after this
        // call can still return the previous article.
        _article.postValue(article)
    }

    /**
     * Reset the list of breadcrumbs
     */
    fun resetBreadcrumbList() {
        // Direct assignment updates synchronously and therefore has to run on the main thread.
        _breadcrumbList.value = listOf()
    }

    /**
     * Load section details for article
     */
    fun loadSectionDetailsForArticle(article: Article) {
        // The result is paired with the requesting article so observers can tell which article the
        // four-item details belong to; a failure is only logged, never posted to error.
        viewModelScope.launch {
            runCatching {
                editorialManager.loadSectionDetailsForArticle(
                    article = article,
                    count = 4
                )
            }.onSuccess {
                _sectionDetails.postValue(Pair(article, it))
            }.onFailure {
                Logger.e("Failed to load section details for article.", it)
            }
        }
    }

    /**
     * Load the article details by ID.
     */
    fun loadArticle(articleId: String, url: String? = null) {
        viewModelScope.launch {
            runCatching {
                Log.d("ArticleDetailViewModel", "ART: loadArticle")
                editorialManager.loadArticleDetail(
                    articleId
                )
            }.onSuccess {
                // The loaded article goes to articleToOpen, not article, so the currently shown
                // article stays unchanged.
                _articleToOpen.postValue(it)
            }.onFailure {
                Logger.e("Failed to load article.", it)
                error.postValue(it)
            }
        }
    }

    /**
     * Load the article details by ID.
     */
    suspend fun loadArticleDetail(id: String) {
        // The function returns as soon as the coroutine is launched, so callers do not wait for
        // the load; the result arrives later through articleToOpen.
        viewModelScope.launch {
            runCatching {
                editorialManager.loadArticleDetail(id)
            }.onSuccess { article ->
                _articleToOpen.postValue(article)
            }.onFailure {
                Logger.e("Failed to load detailed article.", it)
                error.postValue(it as Exception)
            }
        }
    }

    /**
     * Load all articles.
     */
    fun loadAllArticles(section: Section, page: Int = 0) {
        viewModelScope.launch {
            runCatching {
                editorialManager.loadSectionDetails(
                    section = section,
                    page = page
                )
            }.onSuccess {
                // Only the requested page's articles are posted, replacing the previous list
                // rather than appending to it.
                _articleList.postValue(it.articles.toMutableList())
            }.onFailure {
                Logger.e("Failed to load articles.", it)
                error.postValue(it)
            }
        }
    }

    /**
     * Load news items.
     */
    fun loadLaUneItems() {
        viewModelScope.launch {
            runCatching {
                // Sections are read from cache only, so this finds nothing unless they were loaded
                // earlier.
                editorialManager.loadDefaultSections(CachePolicy.ONLY_CACHE)
            }.onSuccess { sections ->
                sections.firstOrNull {
                    // Picks the first section that is both the main section and of type UNE; its
                    // details are then loaded with the default cache policy.
                    it.options.isMainSection && it.options.type == Options.Type.UNE
                }?.let { main ->
                    runCatching {
                        editorialManager.loadSectionDetails(section = main)
                    }.onSuccess {
                        _laUneItems.postValue(it)
                    }.onFailure {
                        Logger.e("Failed to load la une items for article.", it)
                    }
                } ?: Logger.e("Main section type une not found.")
            }.onFailure {
                Logger.e("Failed to load la une for article.", it)
            }
        }
    }

    /**
     * Load La Une section from NavState if loaded.
     */
    fun loadLaUneSection(lifecycleOwner: LifecycleOwner) {
        val currentNavState = navStateManager.navState.value
        // With no nav state yet, the code observes the manager and triggers loadMainSections. The
        // observer stays registered, so every later nav state also reposts laUne.
        if (currentNavState == null) {
            // removeObservers clears every observer tied to this owner on navState, so repeated
            // calls do not stack observers.
            navStateManager.navState.removeObservers(lifecycleOwner)
            navStateManager.navState.observe(lifecycleOwner) { navState ->
                _laUneSection.postValue(navState.laUne)
            }
            // When currentNavState is not yet set, laUne arrives through the observer above once
            // the main sections load.
            navStateManager.loadMainSections()
        } else {
            _laUneSection.postValue(currentNavState.laUne)
        }
    }

    /**
     * Load all sections.
     */
    fun loadSections() {
        viewModelScope.launch {
            runCatching {
                // Uses the default cache policy, unlike loadLaUneItems; a failure is posted to
                // error without logging.
                editorialManager.loadDefaultSections()
            }.onSuccess {
                _sections.postValue(it)
            }.onFailure {
                error.postValue(it)
            }
        }
    }

    /**
     * Load list of sections for breadcrumbs navigation.
     */
    fun loadBreadCrumbList(
        homePair: Pair<String, Section>,
        breadcrumbDetails: List<BreadcrumbDetails>
    ) {
        // Runs synchronously on the caller's thread with one getSectionWithName call per detail.
        // If any lookup throws, the whole list is discarded and the error is posted.
        runCatching {
            breadcrumbDetails.map { detail ->
                detail.name.uppercase() to editorialManager.getSectionWithName(
                    detail.id,
                    detail.name
                )
            }
        }.onSuccess {
            // The home pair always comes first. For example, one detail named "Sport" gives
            // [homePair, ("SPORT", section)].
            _breadcrumbList.postValue(listOf(homePair) + it)
        }.onFailure {
            error.postValue(it)
        }
    }

    /**
     * Load list of sections for tags.
     */
    fun loadTags(
        tags: List<Tag>
    ) {
        runCatching {
            // Unlike breadcrumbs, tag names keep their case, lookups pass taxonomy = true, and no
            // home entry is added.
            tags.map { detail ->
                detail.name to editorialManager.getSectionWithName(
                    id = detail.id,
                    name = detail.name,
                    taxonomy = true
                )
            }
        }.onSuccess {
            _tagList.postValue(it)
        }.onFailure {
            error.postValue(it)
        }
    }

    /**
     * Load an Interstitial ad asynchronously.
     */
    fun loadInterstitial(activity: Activity) {
        viewModelScope.launch {
            // Does nothing when no ad manager is set.
            AdsDidomiImpl.manager?.loadInterstitialAd(activity)
        }
    }

    /**
     * Load WallyTag results into view LiveData.
     */
    fun loadWallytag() {
        // The two placements load in sequence, each inside its own try block, so a failure on the
        // first does not skip the second.
        wallytagJob = viewModelScope.launch {
            var articleAd: WallyTag? = null

            // Get detail_infeed tag
            try {
                adConfig.ads["detail_infeed"]?.let {
                    // Sets the context on the placement object held in adConfig.ads itself, using
                    // an empty string when no article is set yet.
                    it.context = article.value?.articleContext ?: ""
                    articleAd = wallyTagManager.loadTag(
                        adPlacement = it,
                        wallyTagScriptType = WallyTagScriptType.DFP,
                        cachePolicy = CachePolicy.AUTO
                    )
                }
            } catch (e: Throwable) {
                Logger.e("Could not load detail_infeed", e)
            }

            var articleAd2: WallyTag? = null

            // Get detail_infeed_2 tag
            try {
                adConfig.ads["detail_infeed_2"]?.let {
                    it.context = article.value?.articleContext ?: ""
                    articleAd2 = wallyTagManager.loadTag(
                        adPlacement = it,
                        wallyTagScriptType = WallyTagScriptType.DFP,
                        cachePolicy = CachePolicy.AUTO
                    )
                }
            } catch (e: Throwable) {
                Logger.e("Could not load detail_infeed_2", e)
            }

            // With one tag missing, its null keeps its slot, so indexes stay fixed: only the
            // second loaded gives [null, tag2].
            if (articleAd == null && articleAd2 == null) {
                // Assigning value synchronously inside the job guarantees that the list is set
                // before the job completes. loadInfeedJavascript relies on this after join;
                // postValue would not guarantee it.
                _wallytags.value = listOf()
            } else {
                _wallytags.value = listOf(articleAd, articleAd2)
            }
        }
    }

    /**
     * Load Smart Ad infeed javascript including the wallytags of the article.
     */
    fun loadInfeedJavascript(onLoaded: (json: String) -> Unit) {
        // onLoaded is never called when the manager is not a SmartAdManager, when the asset fails
        // to load, or when the script is blank.
        if (AdsDidomiImpl.manager is SmartAdManager) {
            val smartAdInfeedJS = try {
                // Reads the asset synchronously on the calling thread before any coroutine starts.
                getApplication().assets.open("smart_ad_infeed.js").bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                Logger.e("Could not load smart_ad_infeed.js", e)
                return
            }
            if (!smartAdInfeedJS.isBlank()) {
                var newSmartAdInfeedJS = smartAdInfeedJS
                viewModelScope.launch {
                    // loadWallytag starts its own coroutine and returns at once, so its job is awaited here.
                    loadWallytag()
                    wallytagJob?.join()
                    val sasId = AdsDidomiImpl.manager?.advertisingId ?: "00000000-0000-0000-0000-000000000000"
                    // replace swaps every occurrence of the placeholder, not just the first.
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{sasUID}}", sasId)
                    val appName = getApplication().getString(R.string.app_name)
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{appName}}", appName)
                    // The bundle ID is a fixed literal and is not read from the running app's
                    // package.
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{bundleId}}", "be.elletec.info")
                    // Placeholders without a suffix take values from the first tag, and those
                    // ending in 2 take values from the second; networkId comes only from the first
                    // tag. A missing tag or missing smart data gives "0", so [null, tag2] sets
                    // networkId, siteId, pageId and formatId to 0.
                    val type1networkId = wallytags.value?.getOrNull(0)?.smart?.networkId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{networkId}}", "$type1networkId")
                    val type1siteId = wallytags.value?.getOrNull(0)?.smart?.siteId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{siteId}}", "$type1siteId")
                    val type1pageId = wallytags.value?.getOrNull(0)?.smart?.pageId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{pageId}}", "$type1pageId")
                    val type1formatId = wallytags.value?.getOrNull(0)?.smart?.formatId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{formatId}}", "$type1formatId")
                    val type2siteId = wallytags.value?.getOrNull(1)?.smart?.siteId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{siteId2}}", "$type2siteId")
                    val type2pageId = wallytags.value?.getOrNull(1)?.smart?.pageId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{pageId2}}", "$type2pageId")
                    val type2formatId = wallytags.value?.getOrNull(1)?.smart?.formatId ?: 0
                    newSmartAdInfeedJS = newSmartAdInfeedJS.replace("{{formatId2}}", "$type2formatId")
                    // The callback runs inside viewModelScope, so it is never invoked once the
                    // view model is cleared.
                    onLoaded(newSmartAdInfeedJS)
                }
            }
        }
    }

}
