/*
 * Shows one article or a section's list of articles in a swipeable ViewPager2, under a toolbar, a
 * horizontal topics menu and a bottom navigation bar, and reads all its input from the intent
 * extras that newIntent builds. onCreate wires the views, observes the view model's single-article
 * and article-list streams, then getArticles picks a loading path by ArticleContext. Both streams
 * end in setViewPager, which reuses or creates the pager adapter and re-registers a single page
 * callback. That callback drives sharing, interstitial counting and hiding the sticky video on
 * each page change, while the sticky player's callbacks reach the visible ArticleDetailFragment
 * through its fragment tag.
 */
package be.elletec.app.ui.articles.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.urls.ArticleScanResult
import be.elletec.app.data.tracking.ARTICLE_URL_UTM_MEDIUM_PARAMETER
import be.elletec.app.data.tracking.ARTICLE_URL_UTM_MEDIUM_PARAMETER_VALUE
import be.elletec.app.data.tracking.ARTICLE_URL_UTM_SOURCE_PARAMETER
import be.elletec.app.data.tracking.ARTICLE_URL_UTM_SOURCE_PARAMETER_VALUE
import be.elletec.app.databinding.ArticleDetailActivityBinding
import be.elletec.app.extensions.addUrlParameters
import be.elletec.app.extensions.getSelectedIcon
import be.elletec.app.extensions.getUnSelectedIcon
import be.elletec.app.extensions.kmp.trackOnHorizontalMenuClicked
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.component.MenuTopicsAdapter
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.simple.live.StickyVideoLiveItem
import com.google.gson.Gson
import org.kodein.di.instance

/**
 * Implements StickyVideoLiveItem.OnViewUpdate so the sticky player created in initStickyVideo can
 * report showing and hiding back to the article fragment on screen.
 */
class ArticleDetailActivity : BaseActivity(), StickyVideoLiveItem.OnViewUpdate {
    private lateinit var binding: ArticleDetailActivityBinding

    private lateinit var pagerAdapter: ArticleDetailPagerAdapter

    /**
     * Null until initStickyVideo runs in onCreate; the sticky helpers below use safe calls, so
     * calling them earlier does nothing.
     */
    private var sticker: StickyVideoLiveItem? = null

    /** Paramètres pour l'affichage */
    val section: Section? by lazy { intent.getParcelableExtra(EXTRA_SECTION) }
    private val position: Int by lazy { intent.getIntExtra(EXTRA_POSITION, 0) }
    private val page: Int by lazy { intent.getIntExtra(EXTRA_PAGE, 0) }
    private val articleString: String? by lazy { intent.getStringExtra(EXTRA_ARTICLE_STRING) }
    private val extraArticleUrl: String? by lazy { intent.getStringExtra(EXTRA_ARTICLE_URL) }
    private val extraArticleId: String? by lazy { intent.getStringExtra(EXTRA_ARTICLE_ID) }
    private val extraArticleBaseUrl: String? by lazy { intent.getStringExtra(EXTRA_ARTICLE_BASE_URL) }
    /**
     * Falls back to SINGLE_ARTICLE when the extra is missing or is not an ArticleContext, so an
     * intent without a context still takes the single-article path.
     */
    private val articlesContext: ArticleContext by lazy {
        intent.getSerializableExtra(EXTRA_ARTICLE_CONTEXT) as? ArticleContext ?: ArticleContext.SINGLE_ARTICLE
    }
    /**
     * Read only by the Up action, which also starts MainActivity when this is true.
     */
    private val comesFromDeeplink: Boolean by lazy { intent.getBooleanExtra(EXTRA_ARTICLE_FROM_DEEPLINK, false) }

    private val urlsMediator by instance<UrlsMediator>()

    private val viewModel: ArticleDetailViewModel by viewModels()
    /**
     * Returns the same activity-scoped instance created by viewModels(), so callers share its
     * state with this activity.
     */
    fun giveMeArticleDetailViewModel(): ArticleDetailViewModel = viewModel

    /**
     * Order matters: the binding must exist before the init helpers, which all read its views, and
     * configureMenuTopics must run before anything uses the lateinit horizontalMenuAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ArticleDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStickyVideo()
        initBottomBar()
        configureToolbar()
        configureMenuTopics()

        // A single loaded article replaces the pager content with a one-item list, while a list
        // load shows the whole list.
        viewModel.articleToOpen.observe(this, ::onArticleChanged)
        viewModel.articleList.observe(this, ::handleArticles)

        getArticles()

        // Back only finishes this screen, unlike Up, which may also open MainActivity for
        // deep-linked articles.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * The click callback tracks the menu click with the adapter's last section name, or "Actu"
     * when it has none, then opens the chosen section and closes this article screen.
     */
    private fun configureMenuTopics() {
        binding.includeTopics.viewTopics.visibility = View.VISIBLE
        horizontalMenuAdapter = MenuTopicsAdapter(
            binding.includeTopics,
            false
        ) { section ->
            analyticsTracker.trackOnHorizontalMenuClicked(
                section.name,
                horizontalMenuAdapter.giveMeLastSection()?.name ?: "Actu"
            )

            startActivity(SectionActivity.newInstance(this, section, false))
            finish()
        }
        // The menu is initialised only if the nav state already holds a value; with none, it stays
        // uninitialised here.
        viewModel.navState().value?.let {
            horizontalMenuAdapter.initMenu(it, it.topicsLaUne)
        }
    }

    /**
     *  GET ARTICLE
     */
    private fun getArticles() {
        // SINGLE_ARTICLE tries, in order, an explicit id, a serialized article and a scanned URL.
        // SECTION loads the given page of the section's articles. A URL that does not scan to an
        // ArticleScanResult, or a SECTION intent without a section, loads nothing.
        when (articlesContext) {
            ArticleContext.SINGLE_ARTICLE -> {
                val id = extraArticleId

                if (id != null) {
                    viewModel.loadArticle(id)
                } else if (articleString != null) {
                    // An article handed over whole (a search or recommendation result) shows as is.
                    onArticleChanged(Gson().fromJson(articleString, Article::class.java))
                } else {
                    (extraArticleUrl?.let { urlsMediator.scan(it) } as? ArticleScanResult)?.let { result ->
                        viewModel.loadArticle(result.id)
                    }
                }
            }
            ArticleContext.SECTION -> {
                Log.d("RTLAPP", "section is ${section?.id} ${section?.name}")
                section?.let {
                    viewModel.loadAllArticles(it, page)
                }
            }
        }
    }

    fun showSticky() {
        sticker?.show()
    }

    fun hideSticky() {
        sticker?.hide()
    }

    fun addViewToSticker(v: View) {
        sticker?.addView(v)
    }

    fun removeViewFromSticker(): View? {
        return sticker?.removeViewFromSticky()
    }


    private lateinit var horizontalMenuAdapter: MenuTopicsAdapter

    /**
     * Looks up the current page's fragment by the tag "f" plus its pager index; if no
     * ArticleDetailFragment has that tag, the call is dropped.
     */
    override fun onShowView() {
        val articleFragment =
            supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? ArticleDetailFragment
        articleFragment?.onShowView()
    }

    /**
     * A non-null previousPosition picks the fragment tagged with that index even if the pager has
     * moved on, e.g. 2 gives "f2"; otherwise the current page is used.
     */
    override fun onHideView(previousPosition: Int?) {
        val position = (previousPosition ?: binding.viewPager.currentItem)
        val articleFragment =
            supportFragmentManager.findFragmentByTag("f$position") as? ArticleDetailFragment
        articleFragment?.onHideView()
    }


    override fun canShowView(): Boolean = true

    private fun initStickyVideo() {
        sticker = StickyVideoLiveItem(
            binding.stickyVideoView,
            this
        )
    }

    private fun initBottomBar() {
        // Set selected item depending on section's type
        val menu =when (section?.options?.type) {
            Options.Type.LIVE -> binding.bottomNavigationView.menu.getItem(1)
            Options.Type.PLAYLIST_VIDEOS_MULTI, Options.Type.VIDEOS -> binding.bottomNavigationView.menu.getItem(
                2
            )
            Options.Type.FAVORITES -> binding.bottomNavigationView.menu.getItem(3)
            else -> binding.bottomNavigationView.menu.getItem(0)
        }
        binding.bottomNavigationView.selectedItemId = menu.itemId

        // Setting selectedItemId does not change the icons, so they are refreshed here to match
        // the chosen item.
        updateNavigationBarState(menu.itemId)

        // Each nav state emission only re-attaches the item listener.
        viewModel.navState().observe(this, ::onNavigationStateChanged)
    }

    private fun configureToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.includeToolbar.buttonAlert.setOnClickListener {
            onAlertClicked()
        }
        // Set the logo to navigate to the "La Une" section.
        binding.includeToolbar.ivLogo.setOnClickListener {
            BottombBarHelper.navigateToLaUne(this)
        }
    }

    private fun onArticleChanged(article: Article) {
        setViewPager(mutableListOf(article))
    }

    /**
     * Every item is reset to its unselected icon first, then the chosen item gets the selected
     * icon, so only that item shows as selected.
     */
    private fun updateNavigationBarState(itemId: Int) {
        binding.bottomNavigationView.menu.let {
            repeat(it.size()) { index ->
                val bottomItem = it.getItem(index)
                bottomItem.icon = getUnSelectedIcon(bottomItem.itemId, this)
            }
            it.findItem(itemId).icon = getSelectedIcon(itemId, this)
        }
    }

    private fun onNavigationStateChanged(navState: NavState) {
        setSelectedBottomMenuItemFromSection(navState.section)
    }

    /**
     * Branche le listener de la barre de navigation.
     * La section reçue n'est pas utilisée.
     */
    private fun setSelectedBottomMenuItemFromSection(section: Section?) {
        binding.bottomNavigationView.setOnItemSelectedListener {
            BottombBarHelper.onItemClicked(this, analyticsTracker, it, false)
        }
    }

    private fun handleArticles(articleList: List<Article>) {
        setViewPager(articleList)
    }

    private fun instantiateViewPagerAdapter(articleList: List<Article>) {
        // Copies the list, so the adapter holds its own mutable list and not the caller's.
        pagerAdapter = ArticleDetailPagerAdapter(this, articleList.toMutableList())
    }

    /**
     * The pager index the sticky player was last tied to. It is handed to sticker.hide on each
     * page change and then set to the new page.
     */
    private var previousPositionForStickyUsage = 0

    /**
     * Kept so that each setViewPager call can unregister the previous callback; otherwise every
     * new list would add another callback, and each page change would fire them all.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Called for every article or list emission. An existing ArticleDetailPagerAdapter receives
     * the new list through handleNewList, and a new adapter is created only when the pager has
     * none.
     */
    private fun setViewPager(articleList: List<Article>) {
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateInterstitialCounter()
                // Clears the previous page's listener before binding one for the newly selected
                // article.
                binding.shareFloatingButton.setOnClickListener(null)
                // Captured at selection time, so the share button keeps sharing this page's
                // article until another page is selected.
                val pagerARticle = pagerAdapter.articles[position]
                binding.shareFloatingButton.setOnClickListener {
                    displaySharing(pagerARticle)
                    trackShareArticle(pagerARticle)
                }
                trackArticle(pagerARticle)
                // Hides the sticky player for the page being left, then records the new page for
                // the next change.
                sticker?.hide(previousPositionForStickyUsage)
                previousPositionForStickyUsage = position
            }
        }.also { pageChangeCallback = it })
        binding.viewPager.adapter?.let {
            if (it is ArticleDetailPagerAdapter) {
                it.handleNewList(articleList)
            }
        } ?: run {
            instantiateViewPagerAdapter(articleList)
        }
        binding.viewPager.adapter = pagerAdapter
        // With several articles, jumps without animation to the one whose id matches the
        // serialized article, or else the id extra; with one article or no id, no jump is made.
        // The serialized article is parsed again here.
        if (articleList.size > 1) {
            (articleString?.let { Gson().fromJson(it, Article::class.java).id } ?: extraArticleId)?.let {
                val position = getArticlePosition(it, articleList)
                binding.viewPager.setCurrentItem(position, false)
                previousPositionForStickyUsage = position
            }
        }
    }

    private fun updateInterstitialCounter() {
        // Nothing is counted when the ad manager is null.
        AdsDidomiImpl.manager?.updateInterstitialCounter()
    }

    private fun displaySharing(article: Article) {
        // The shared text is the title, a newline, then the article URL with the source and medium
        // tracking parameters added; the chooser has no title and lets the user pick the target
        // app.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            val url = article.url.addUrlParameters(
                mapOf(
                    ARTICLE_URL_UTM_SOURCE_PARAMETER to ARTICLE_URL_UTM_SOURCE_PARAMETER_VALUE,
                    ARTICLE_URL_UTM_MEDIUM_PARAMETER to ARTICLE_URL_UTM_MEDIUM_PARAMETER_VALUE
                )
            )
            putExtra(Intent.EXTRA_TEXT, article.title + "\n" + url)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    /**
     * Returns the index of the last article whose id matches, or 0 when none does; e.g. ids [a, b,
     * a] searched for a give 2.
     */
    private fun getArticlePosition(articleId: String, articleList: List<Article>): Int {
        var position = 0
        articleList.forEachIndexed { index, article ->
            if (article.id == articleId) {
                position = index
            }
        }
        return position
    }

    /**
     * For Up, finishes and, for a deep-linked article, also starts MainActivity; every item is
     * still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()

            if (comesFromDeeplink) {
                startActivity(MainActivity.newInstance(this))
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown, each time this screen is destroyed.
        clearAdCache()
    }

    /**
     * Reports the title of the selected bottom item as the current tab name.
     */
    override fun getCurrentTab(): String {
        return binding.bottomNavigationView.selectedItemId.let { binding.bottomNavigationView.menu.findItem(it).title.toString() }
    }

    /**
     * Posted so the change runs on the button's message queue after pending layout work; the cast
     * requires the button's direct parent to be a CoordinatorLayout.
     */
    fun setFabAnchor(viewId: Int) {
        binding.shareFloatingButton.post {
            val cl = binding.shareFloatingButton.layoutParams as CoordinatorLayout.LayoutParams
            cl.anchorId = viewId
            binding.shareFloatingButton.layoutParams = cl
        }
    }

    companion object {
        const val EXTRA_SECTION = "EXTRA_SECTION"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_PAGE = "EXTRA_PAGE"
        private const val EXTRA_ARTICLE_CONTEXT = "EXTRA_ARTICLE_CONTEXT"
        private const val EXTRA_ARTICLE_STRING = "EXTRA_ARTICLE_STRING"
        private const val EXTRA_ARTICLE_URL = "EXTRA_ARTICLE_URL"
        private const val EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID"
        private const val EXTRA_ARTICLE_BASE_URL = "EXTRA_ARTICLE_BASE_URL"
        private const val EXTRA_ARTICLE_FROM_DEEPLINK = "EXTRA_ARTICLE_FROM_DEEPLINK"

        /**
         * Puts every extra, null ones included, so the activity reads absent values as null or as
         * the defaults. An article is stored as Gson JSON, and getArticles uses articleId first
         * when both are given.
         */
        fun newIntent(
            context: Context,
            articleContext: ArticleContext,
            section: Section? = null,
            article: Article? = null,
            page: Int = 0,
            position: Int = 0,
            url: String? = null,
            articleId: String? = null,
            baseUrl: String? = null,
            fromDeepLink: Boolean = false
        ): Intent {
            return Intent(context, ArticleDetailActivity::class.java).apply {
                putExtra(EXTRA_ARTICLE_CONTEXT, articleContext)
                putExtra(EXTRA_SECTION, section)
                article?.let {
                    val gsonArticle = Gson().toJson(it)
                    putExtra(EXTRA_ARTICLE_STRING, gsonArticle)
                }
                putExtra(EXTRA_PAGE, page)
                putExtra(EXTRA_POSITION, position)
                putExtra(EXTRA_ARTICLE_URL, url)
                putExtra(EXTRA_ARTICLE_ID, articleId)
                putExtra(EXTRA_ARTICLE_BASE_URL, baseUrl)
                putExtra(EXTRA_ARTICLE_FROM_DEEPLINK, fromDeepLink)
            }
        }
    }

    private fun trackShareArticle(article: Article) {
        // Sends the native share event with the article shared from the floating button.
        analyticsTracker.track(PianoEvent.ARTICLE_SHARE_NATIVE, article)
    }


    private fun trackArticle(article: Article) {
    }

}
