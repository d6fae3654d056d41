/*
 * Shows one or more video articles in a horizontal pager, along with a share button, a sticky
 * video area and a bottom navigation bar. The start intent from newIntent carries a
 * JSON-serialized article, an article ID or a section. onCreate reads these through lazy
 * properties and either shows the article at once or asks ArticleDetailViewModel to load it, and
 * the view model's LiveData results feed setViewPager. Each page change rewires the share button
 * and hides the sticky video of the page just left. Pager fragments reach the sticky container
 * through the public sticker methods, and the sticker calls back through OnViewUpdate to the
 * fragment at the current or previous page.
 */
package be.elletec.app.ui.section.videos.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.elletec.app.databinding.VideoDetailActivityBinding
import be.elletec.app.extensions.getSelectedIcon
import be.elletec.app.extensions.getUnSelectedIcon
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.articles.detail.ArticleDetailViewModel
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.section.simple.live.StickyVideoLiveItem
import com.google.gson.Gson

class VideoDetailActivity : BaseActivity(), StickyVideoLiveItem.OnViewUpdate {

    companion object {
        private const val EXTRA_ARTICLE_STRING = "EXTRA_ARTICLE_STRING"
        private const val EXTRA_ARTICLE_CONTEXT = "EXTRA_ARTICLE_CONTEXT"
        const val EXTRA_SECTION = "EXTRA_SECTION"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_PAGE = "EXTRA_PAGE"
        private const val EXTRA_ARTICLE_URL = "EXTRA_ARTICLE_URL"
        private const val EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID"
        private const val EXTRA_ARTICLE_BASE_URL = "EXTRA_ARTICLE_BASE_URL"
        private const val EXTRA_ARTICLE_FROM_DEEPLINK = "EXTRA_ARTICLE_FROM_DEEPLINK"


        /**
         * Builds the start intent. The article travels as a Gson JSON string, the section as a
         * Parcelable and the context as a Serializable. Null url, ID and base URL values are
         * stored as null extras, and page and position default to 0.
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
            fromDeepLink: Boolean = false,
        ): Intent {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra(EXTRA_ARTICLE_CONTEXT, articleContext)
            intent.putExtra(EXTRA_SECTION, section)
            article?.let {
                val gson = Gson()
                val serializedStuff = gson.toJson(it)
                intent.putExtra(EXTRA_ARTICLE_STRING, serializedStuff)
            }
            intent.putExtra(EXTRA_PAGE, page)
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_ARTICLE_URL, url)
            intent.putExtra(EXTRA_ARTICLE_ID, articleId)
            intent.putExtra(EXTRA_ARTICLE_BASE_URL, baseUrl)
            intent.putExtra(EXTRA_ARTICLE_FROM_DEEPLINK, fromDeepLink)
            return intent
        }
    }

    lateinit var binding: VideoDetailActivityBinding
    /**
     * Read lazily from the intent, so these values are fixed for the activity's lifetime and
     * cannot be touched before the intent exists.
     */
    val section by lazy { intent.getParcelableExtra<Section?>(EXTRA_SECTION) }
    private val position by lazy { intent.getIntExtra(EXTRA_POSITION, 0) }
    private val page by lazy { intent.getIntExtra(EXTRA_PAGE, 0) }
    private val articleString by lazy { intent.getStringExtra(EXTRA_ARTICLE_STRING) }
    private val extraArticleUrl by lazy { intent.getStringExtra(EXTRA_ARTICLE_URL) }
    private val extraArticleId by lazy { intent.getStringExtra(EXTRA_ARTICLE_ID) }
    private val extraArticleBaseUrl by lazy { intent.getStringExtra(EXTRA_ARTICLE_BASE_URL) }
    /**
     * Falls back to SINGLE_ARTICLE if the extra is missing or is not an ArticleContext.
     */
    private val articlesContext by lazy {
        intent.getSerializableExtra(EXTRA_ARTICLE_CONTEXT) as? ArticleContext
            ?: ArticleContext.SINGLE_ARTICLE
    }
    private val viewModel: ArticleDetailViewModel by viewModels()
    private val comesFromDeeplink by lazy {
        intent.getBooleanExtra(EXTRA_ARTICLE_FROM_DEEPLINK, false)
    }

    /**
     * Stays null until initStickyVideo runs, which is why every sticker call below goes through a
     * safe call.
     */
    private var sticker: StickyVideoLiveItem? = null
    /**
     * Holds the page index whose sticky video must be hidden when the next page is selected.
     */
    private var previousPositionForStickyUsage = 0
    private var pagerAdapter: VideoDetailPagerAdapter? = null


    /**
     * Binding must be set before the helpers below, because they all read it. The sticker is
     * created before any pager exists so that onPageSelected can use it. The observers are
     * attached before getArticles starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initStickyVideo()

        initBottomBar()
        prepareToolbar()
        viewModel.articleToOpen.observe(this, ::onArticleChanged)
        viewModel.articleList.observe(this, ::handleArticles)

        getArticles()
        // Back simply closes this screen instead of running any default back handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun initStickyVideo() {
        with(binding) {
            sticker = StickyVideoLiveItem(stickyVideoView, this@VideoDetailActivity)
        }
    }
    /**
     * Picks the bottom bar item from the section type: LIVE gives index 1, VIDEOS or
     * PLAYLIST_VIDEOS_MULTI give 2, FAVORITES gives 3, and anything else, including a null
     * section, gives 0.
     */
    private fun initBottomBar() {
        val menu = when(section?.options?.type) {
            Options.Type.LIVE -> binding.bottomNavigationView.menu.getItem(1)
            Options.Type.VIDEOS, Options.Type.PLAYLIST_VIDEOS_MULTI -> binding.bottomNavigationView.menu.getItem(2)
            Options.Type.FAVORITES -> binding.bottomNavigationView.menu.getItem(3)
            else -> binding.bottomNavigationView.menu.getItem(0)
        }
        binding.bottomNavigationView.selectedItemId = menu.itemId
        updateNavigationBarState(menu.itemId)

        viewModel.navState().observe(this, ::onNavigationStateChanged)
    }

    private fun getArticles() {
        // Without a serialized article in the intent, fall back to loading it by its ID.
        when(articlesContext) {
            // A serialized article is shown right away without going through the view model. If
            // there is neither a string nor an ID, nothing is loaded.
            ArticleContext.SINGLE_ARTICLE -> {
                if (articleString != null) {
                    val gson = Gson()
                    val article = gson.fromJson(articleString, Article::class.java)
                    article?.let { handleArticles(listOf(article)) }
                } else {
                    extraArticleId?.let {
                        viewModel.loadArticle(it)
                    }
                }
            }
            ArticleContext.SECTION -> {
                // Loads the whole section at the requested page. The resulting list arrives later
                // through articleList and handleArticles.
                section?.let { viewModel.loadAllArticles(section = it, page = page) }
            }
        }
    }

    private fun prepareToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.includeToolbar.buttonAlert.setOnClickListener {
            onAlertClicked()
        }

        binding.includeToolbar.ivLogo.setOnClickListener {
            BottombBarHelper.navigateToLaUne(this)
        }
    }

    internal fun onArticleChanged(article: Article) {
        // A single loaded article replaces the pager contents.
        setViewPager(listOf(article))
    }


    /**
     * Resets every item to its unselected icon first, then gives only the chosen item its selected
     * icon, so exactly one item looks selected. For example, passing item 2's ID leaves items 0, 1
     * and 3 unselected.
     */
    private fun updateNavigationBarState(menuItemId: Int) {
        val menu = binding.bottomNavigationView.menu

        for (i in 0..<menu.size()) {
            val item = menu.getItem(i)
            val drawable = getUnSelectedIcon(item.itemId, this)
            item.setIcon(drawable)
        }

        menu.findItem(menuItemId).setIcon(getSelectedIcon(menuItemId, this))
    }

    internal fun onNavigationStateChanged(navState: NavState) {
        setSelectedBottomMenuItemFromSection(navState.section)
    }

    private fun setSelectedBottomMenuItemFromSection(section: Section?) {
        // Every bottom bar selection is routed to BottombBarHelper together with the analytics
        // tracker.
        binding.bottomNavigationView.setOnItemSelectedListener { item: MenuItem ->
            BottombBarHelper.onItemClicked(
                this, analyticsTracker, item
            )
        }
    }

    internal fun handleArticles(articles: List<Article>) {
        setViewPager(articles)
    }

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * The previous callback is removed first because this runs for every loaded list, and both
     * articleToOpen and articleList lead here. Without the removal, stacked callbacks would each
     * rewire the share button and hide sticky videos.
     */
    private fun setViewPager(articleList: List<Article>) {
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Clears the old share listener and binds one to the newly selected article. It then
            // hides the sticky video of the page being left and remembers the new page for the
            // next switch.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.shareFloatingButton.setOnClickListener(null)
                val currentArticle = pagerAdapter!!.articles[position]
                binding.shareFloatingButton.setOnClickListener { displaySharing(currentArticle) }
                sticker?.hide(previousPositionForStickyUsage)
                previousPositionForStickyUsage = position
            }
        }.also { pageChangeCallback = it })

        pagerAdapter = VideoDetailPagerAdapter(this, articleList)
        binding.viewPager.adapter = pagerAdapter

        // For a multi-article list, jumps without animation to the article that was passed in
        // serialized form. For example, if that article matches index 3 of 5, the pager opens at 3
        // and 3 becomes the sticky position. A single-article list stays at page 0.
        if (articleList.size > 1) {
            articleString?.let {
                val gson = Gson()
                val article = gson.fromJson(it, Article::class.java)
                val position = getArticlePosition(article.id, articleList)
                binding.viewPager.setCurrentItem(position, false)
                previousPositionForStickyUsage = position
            }
        }
    }

    private fun displaySharing(article: Article) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The shared text is the title and URL on two lines, sent through a system chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, article.title + "\n" + article.url)
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Returns the index of the last article whose ID matches, or 0 when none does, so an unknown
     * ID opens the first page.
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



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen, and the event is still passed to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * These delegates do nothing while the sticker is null.
     */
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

    /**
     * Showing the sticky view is always allowed here.
     */
    override fun canShowView(): Boolean {
        return true
    }

    /**
     * Finds the current page's fragment by the tag "f" followed by its pager position, and
     * forwards the event only if that fragment is a VideoDetailFragment.
     */
    override fun onShowView() {
        val currentFragment = supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
        if (currentFragment is VideoDetailFragment) {
            currentFragment.onShowView()
        }
    }

    override fun onHideView(previousPosition: Int?) {
        // Uses the page that was left when one is given, otherwise the current page, so the page
        // that owned the video receives the hide event.
        val pos = previousPosition ?: binding.viewPager.currentItem
        val currentFragment = supportFragmentManager.findFragmentByTag("f${pos}")
        if (currentFragment is VideoDetailFragment) {
            currentFragment.onHideView()
        }
    }
    /**
     * Posted so the change applies on the view's next message-loop turn, after the current layout
     * pass. The cast requires the button to sit in a CoordinatorLayout.
     */
    fun setFabAnchor(viewId: Int) {
        binding.shareFloatingButton.post {
            val fabLp: CoordinatorLayout.LayoutParams =
                binding.shareFloatingButton.layoutParams as CoordinatorLayout.LayoutParams
            fabLp.anchorId = viewId
            binding.shareFloatingButton.layoutParams = fabLp
        }
    }

    /**
     * Reports the title of the selected bottom bar item as the current tab name.
     */
    override fun getCurrentTab(): String {
        val id = binding.bottomNavigationView.selectedItemId
        return binding.bottomNavigationView.menu.findItem(id).title.toString()
    }
}
