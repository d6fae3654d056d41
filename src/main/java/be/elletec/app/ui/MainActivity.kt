/*
 * Hosts the main screen: a toolbar with a drawer, a bottom navigation bar bound to a navigation
 * host, and the routing of navigation states coming from MainViewModel. onCreate first forwards
 * any article deep link to a detail screen, then inflates the layout, observes the view model's
 * navState LiveData and wires the toolbar, the bottom bar and back handling. Each NavState change
 * either selects the matching bottom tab or opens a partner section in the browser, and the launch
 * intent's section extras are consumed once the state exists. Bottom bar taps and programmatic
 * selections share one listener, and the canTrackMenuItem flag decides which selections are
 * reported to analytics.
 */
package be.elletec.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.databinding.ActivityMainBinding
import be.elletec.app.extensions.getSelectedIcon
import be.elletec.app.extensions.getUnSelectedIcon
import be.elletec.app.extensions.isOnline
import be.elletec.app.extensions.uncheckAllItems
import be.elletec.app.helper.giveMeTrackingClickMenuBurgerInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.notifications.NotificationActivity
import be.elletec.app.ui.section.fragment.PagerSectionFragment
import be.elletec.app.ui.section.fragment.SectionFragment
import be.elletec.app.ui.section.videos.detail.VideoDetailActivity
import be.elletec.app.ui.section.viewmodel.SectionComposeViewModel
import be.elletec.app.utils.IntentUtils
import com.google.gson.Gson
import org.kodein.di.instance

class MainActivity : BaseActivity() {

    /**
     * Created directly rather than injected, so its lifetime is tied to this activity instance and
     * it is recreated with the activity.
     */
    internal val viewModel: MainViewModel = MainViewModel()

    private val didomiManager: DidomiManager by instance()
    lateinit var binding: ActivityMainBinding
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private val sectionComposeViewModel: SectionComposeViewModel = SectionComposeViewModel()

    /**
     * Starts false. It is set to true just before a programmatic tab selection that should be
     * tracked, and trackMenuItem resets it after reporting, so taps made while it is false are not
     * tracked.
     */
    private var canTrackMenuItem = false
    /**
     * Set by handleDeepLinking once it has actually run. It keeps onCurrentSectionChanged from
     * reading the launch intent on every later section change.
     */
    private var hasHandledDeeplink = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The deep link article is opened only on the first creation, so recreating the activity
        // with saved state does not open it again.
        if (savedInstanceState == null) {
            fromDeeplink(intent)
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The empty lambda means no action is taken when the manager finishes activating.
        didomiManager.activate(this) {}

        with(viewModel) {
            val navigationDataLiveData = navState()
            // Observing with the activity as lifecycle owner means navigation states are delivered
            // only while the activity is at least started.
            navigationDataLiveData.observe(this@MainActivity, this@MainActivity::onNavigationStateChanged)
            prepareToolbar()
            preparebottomNavigationViewBar()

            // When viewModel.pop() returns false there is nothing left to pop, so the application
            // is flagged and the activity finishes.
            this@MainActivity.onBackPressedDispatcher.addCallback(this@MainActivity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // handle back button's click listener
                    if (!viewModel.pop()) {
                        if (application is RTLApplication) {
                            (application as RTLApplication).finishFromBackPress = true
                        }
                        finish()
                    }
                }
            })

            autoLogin(this@MainActivity)
            // Start Notification Activity if no notification has been shown
            if (!PrefFlags.isEnabled(this@MainActivity, "notifications_shown_on_start")) {
                startActivity(NotificationActivity.newInstance(this@MainActivity))
            } else {
                // else, send the thematics push if needed
                sendThematicsPushsIfNeeded(this@MainActivity)
            }
            if (PrefFlags.isEnabled(this@MainActivity, "debug_webview")) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    private fun fromDeeplink(intent: Intent) {
        // All three extras must be present. Only the article JSON is read, and the detail screen
        // always opens with ArticleContext.SINGLE_ARTICLE.
        if (intent.hasExtra(EXTRA_ARTICLE_CONTEXT) && intent.hasExtra(EXTRA_ARTICLE) && intent.hasExtra(EXTRA_FROM_DEEPLINK)) {
            val articleJson = intent.getStringExtra(EXTRA_ARTICLE)
            // Open the article carried by the intent
            val article = Gson().fromJson(articleJson, Article::class.java)
            startActivity(
                if (article.isVideo)
                    VideoDetailActivity.newIntent(
                        this,
                        ArticleContext.SINGLE_ARTICLE,
                        articleId = article.id,
                        fromDeepLink = true,
                    )
                else
                    ArticleDetailActivity.newIntent(
                        this,
                        ArticleContext.SINGLE_ARTICLE,
                        articleId = article.id,
                        fromDeepLink = true,
                    ),
            )
        }
    }

    /**
     * Dispatches each state kind to its handler. Unchanged does nothing, and the four
     * section-related kinds all end in onCurrentSectionChanged.
     */
    internal fun onNavigationStateChanged(navState: NavState) {
        when (navState) {
            is NavState.InitializeNavigation -> onDefaultSectionsLoaded(navState)
            is NavState.Unchanged -> {
                return
            }
            is NavState.SetDefaultTopics,
            is NavState.UpdateCurrentTopics,
            is NavState.Pop,
            is NavState.UpdateCurrentSection,
            -> onCurrentSectionChanged(navState)
            is NavState.OpenWebSection -> onOpenWebSection(navState)
        }
    }

    /**
     * handle current section selection a.k.a. The bottom nav bar selection change.
     */
    private fun onCurrentSectionChanged(navState: NavState) {
        setSelectedBottomMenuItemFromSection(navState.section)
        if (!hasHandledDeeplink) {
            handleDeepLinking()
        }
    }

    /**
     * When defaults sections are changed and therefor the BottomNavigationView navigation bar is set. We have to handle deeplink.
     */
    private fun onDefaultSectionsLoaded(navState: NavState) {
        // Selecting the tab from the section happens only when no deep link redirect was applied,
        // so a deep link target is not overridden by the default section.
        if (!handleDeepLinking()) {
            setSelectedBottomMenuItemFromSection(navState.section)
        }
    }

    private fun manageMenuBurgerTracking() {
        // Toggles whether the next tab selection gets tracked.
        canTrackMenuItem = !canTrackMenuItem
    }

    /**
     * With canManageMenuItemTracking true, the flag is flipped before the selection changes, so
     * the listener that runs for the new item reports it once. Example: the flag is false, becomes
     * true, trackMenuItem tracks the tab and sets it back to false.
     */
    private fun manageBottomNavigationViewTracking(
        menuItemId: Int,
        canManageMenuItemTracking: Boolean = true,
    ) {
        if (canManageMenuItemTracking) {
            manageMenuBurgerTracking()
        }
        binding.bottomNavigationView.selectedItemId = menuItemId
    }

    /**
     * The fn argument is not invoked. Navigation happens through the item-selected listener that
     * runs when the selected item id changes, which calls the matching navigateTo function.
     */
    private fun navigateToCorrectFragment(
        menuItemId: Int,
        fn: () -> Unit,
    ) {
        manageBottomNavigationViewTracking(menuItemId)
        updateNavigationBarState(menuItemId)
    }

    private fun redirectSectionFromExtra(extra: Bundle): Boolean {
        // from deep linking
        var useDeepLinking = false
        // A full Section extra takes precedence; the type string is only read when no section was
        // passed.
        val section: Section? = extra.getParcelable(EXTRA_SECTION)
        val openOnSectionTypeString: String? = extra.getString(EXTRA_SECTION_TYPE_ON_START)

        if (section != null) {
            viewModel.setCurrentSection(section, NavState.Action.NAVIGATE_TO)
            useDeepLinking = true
        } else if (openOnSectionTypeString != null) {
            // The string is lowercased before lookup. newInstance stores the enum name, e.g.
            // "LIVE" becomes "live" here.
            val openSectionType: Options.Type = Options.Type.from(openOnSectionTypeString.lowercase())
            when (openSectionType) {
                Options.Type.LIVE -> {
                    navigateToCorrectFragment(R.id.nav_filinfo) { navigateToLive() }; useDeepLinking = true
                }
                Options.Type.FAVORITES -> {
                    navigateToCorrectFragment(R.id.nav_podcasts) { navigateToPodcasts() }; useDeepLinking = true
                }
                Options.Type.VIDEOS -> {
                    navigateToCorrectFragment(R.id.nav_videos) { navigateToVideos() }; useDeepLinking = true
                }
                Options.Type.FOR_YOU -> {
                    navigateToCorrectFragment(R.id.nav_account) { navigateToAccount() }; useDeepLinking = true
                }
                // This case selects the la une tab but leaves useDeepLinking false, so
                // onDefaultSectionsLoaded still selects the tab from the current section
                // afterwards.
                Options.Type.UNE -> {
                    manageBottomNavigationViewTracking(R.id.nav_laune)
                    updateNavigationBarState(R.id.nav_laune)
                }
                else -> useDeepLinking = false
            }
        }

        return useDeepLinking
    }

    /**
     * Items are read by position 0 to 3, so nothing happens unless the menu has at least four
     * items. Selections made here pass false, so the canTrackMenuItem flag is not changed by them.
     */
    private fun setSelectedBottomMenuItemFromSection(section: Section) {
        if (binding.bottomNavigationView.menu.size() >= 4) {
            // Mapping by position: LIVE to item 1, VIDEOS and PLAYLIST_VIDEOS_MULTI to item 2,
            // FAVORITES to item 3, any other type to item 0. An item that is already checked is
            // left alone.
            when (section.options.type) {
                Options.Type.LIVE -> {
                    binding.bottomNavigationView.menu.getItem(1).also { menuItem ->
                        if (!menuItem.isChecked) manageBottomNavigationViewTracking(
                            menuItem.itemId,
                            false,
                        )
                    }
                }
                Options.Type.VIDEOS, Options.Type.PLAYLIST_VIDEOS_MULTI -> {
                    binding.bottomNavigationView.menu.getItem(2).also { menuItem ->
                        if (!menuItem.isChecked) manageBottomNavigationViewTracking(
                            menuItem.itemId,
                            false,
                        )
                    }
                }
                Options.Type.FAVORITES -> {
                    binding.bottomNavigationView.menu.getItem(3).also { menuItem ->
                        if (!menuItem.isChecked) manageBottomNavigationViewTracking(
                            menuItem.itemId,
                            false,
                        )
                    }
                }
                else -> {
                    binding.bottomNavigationView.menu.getItem(0).also { menuItem ->
                        if (!menuItem.isChecked) manageBottomNavigationViewTracking(
                            menuItem.itemId,
                            false,
                        )
                    }
                }
            }
        }
    }

    private fun onOpenWebSection(navState: NavState) {
        // Partner sections are popped and opened in the browser
        if (navState.section.options.type == Options.Type.PARTNER) {
            // The partner section is popped from the view model's stack before the URL opens, so
            // coming back from the browser shows the previous section.
            viewModel.pop()
            IntentUtils.openWebUrl(this, navState.section.url)
        }
    }

    private fun handleDeepLinking(): Boolean {
        // Returning early leaves hasHandledDeeplink false, so the intent is read again on the next
        // section change once a navigation state exists.
        if (viewModel.navState().value == null) {
            return false
        }
        // Try the intent data first, then the intent extras
        var handledData = false
        intent.data?.let {
            handledData = setSelectedRedirectSectionFromData(it)
        }
        if (!handledData) {
            intent.extras?.let {
                handledData = redirectSectionFromExtra(it)
            }
        }
        // Set even when nothing was handled, so the intent's data and extras are read at most once
        // from onCurrentSectionChanged.
        hasHandledDeeplink = true
        return handledData
    }

    private fun setSelectedRedirectSectionFromData(uri: Uri): Boolean {
        // Uri deep links are not handled here
        return false
    }

    private fun prepareToolbar() {
        actionBarDrawerToggle =
            object : ActionBarDrawerToggle(this@MainActivity, binding.drawerLayout, null, R.string.nav_open, R.string.nav_close) {
                // Called when a drawer has settled in a completely closed state.
                override fun onDrawerClosed(view: View) {
                    super.onDrawerClosed(view)
                    // The boolean passed to the tracking inputs is false on close and true on
                    // open.
                    analyticsTracker.track(PianoEvent.CLICK_MENU_BURGER, giveMeTrackingClickMenuBurgerInputs("menu", false))
                }

                // Called when a drawer has settled in a completely open state.
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    analyticsTracker.track(PianoEvent.CLICK_MENU_BURGER, giveMeTrackingClickMenuBurgerInputs("menu", true))
                }
            }

        with(binding.drawerLayout) {
            addDrawerListener(actionBarDrawerToggle)

            // AppBar Behaviour
            setSupportActionBar(binding.includeToolbar.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            actionBarDrawerToggle.syncState()

            // On the four listed destinations the drawer indicator is turned off, so the toggle
            // shows the up arrow and stops consuming the home item, and onOptionsItemSelected
            // treats it as back.
            navController.addOnDestinationChangedListener { _: NavController, destination, _ ->
                val enableIndicator = destination.id != R.id.accountFragment &&
                    destination.id != R.id.webViewFragment &&
                    destination.id != R.id.notificationFragment &&
                    destination.id != R.id.myArticlesFragment
                actionBarDrawerToggle.isDrawerIndicatorEnabled = enableIndicator
            }

            binding.includeToolbar.buttonAlert.setOnClickListener {
                onAlertClicked()
            }

            binding.includeToolbar.ivLogo.setOnClickListener {
                navigateToLaUne()
            }
        }
    }

    private fun preparebottomNavigationViewBar() {
        // Does nothing when the nav host fragment is not found, so the bottom bar then stays
        // unbound and has no listener.
        supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)?.let {
            // Assign the NavController to BottomNavigationView
            binding.bottomNavigationView.setupWithNavController(it.findNavController())

            // Remove color icon
            binding.bottomNavigationView.uncheckAllItems()

            // Setting a custom listener replaces the one installed by setupWithNavController, so
            // every tab change goes through onMenuItemSelectedListener and the navigateTo
            // functions.
            binding.bottomNavigationView.setOnItemSelectedListener(this::onMenuItemSelectedListener)
        }
    }

    /**
     * Reports only when the flag was raised by a tracked programmatic selection, then lowers it so
     * the next selection is not reported.
     */
    private fun trackMenuItem(menuItemTitle: String) {
        if (canTrackMenuItem) {
            analyticsTracker.track(PianoEvent.MENU_TABBAR, menuItemTitle)
            canTrackMenuItem = !canTrackMenuItem
        }
    }

    /**
     * Icons are updated and tracking is checked before navigating. Returning true marks the item
     * as selected, and false is returned for unknown ids, which leaves the selection unchanged.
     */
    private fun onMenuItemSelectedListener(menuItem: MenuItem): Boolean {
        // we changed the item icon accordingly
        updateNavigationBarState(menuItem.itemId)

        trackMenuItem(menuItem.title.toString())

        when (menuItem.itemId) {
            R.id.nav_laune -> {
                navigateToLaUne()
                return true
            }
            R.id.nav_podcasts -> {
                navigateToPodcasts()
                return true
            }
            R.id.nav_filinfo -> {
                navigateToLive()
                return true
            }
            R.id.nav_videos -> {
                navigateToVideos()
                return true
            }
            R.id.nav_account -> {
                navigateToAccount()
                return true
            }
            else -> return false
        }
    }

    private fun updateNavigationBarState(menuItemId: Int) {
        // The account item keeps its current icons; for every other id all items are reset to
        // their unselected icons before the chosen one is given its selected icon.
        if (menuItemId == R.id.nav_account) return
        // reset each item to their UnSelected icon,
        // and change the selected on to its Selected icon
        val menu = binding.bottomNavigationView.menu
        for (i in 0 until menu.size()) {
            val currentItem = menu.getItem(i)
            currentItem.setIcon(getUnSelectedIcon(currentItem.itemId, this))
        }
        menu.findItem(menuItemId).setIcon(getSelectedIcon(menuItemId, this))
    }

    /**
     * The bottom bar is shown first, because other screens may have hidden it.
     */
    private fun navigateToLaUne() {
        showBottomBar()
        // When another tab is selected, the la une destination is navigated to and the function
        // returns. The pager reset below only happens when the first tab is already selected, e.g.
        // when the logo is tapped on la une.
        binding.bottomNavigationView.selectedItemId
            .takeIf { it != binding.bottomNavigationView.menu.getItem(0).itemId }
            ?.let {
                navController.navigate(R.id.laUneFragment)
                return
            }

        val navHostFragment = binding.mainNavHostFragment.getFragment<NavHostFragment>()
        // The first child of the nav host is the current destination. A pager is reset to the
        // default sections and laUne, while any other destination is replaced by laUneFragment.
        navHostFragment.childFragmentManager.fragments.takeIf {
            // Nothing happens when the nav host has no child fragments yet.
            it.size > 0
        }?.get(0)?.let { laUneFragment ->
            when (laUneFragment) {
                is PagerSectionFragment -> {
                    (viewModel.navState().value)?.let { navState ->
                        navHostFragment.childFragmentManager.findFragmentById(R.id.mainNavHostFragment)
                            ?.let {
                                // The pager is reset to the default sections and the laUne section
                                // held by the current navigation state; nothing happens when that
                                // state is still null.
                                laUneFragment.setViewPager(navState.defaultSections, navState.laUne)
                            }
                    }
                }

                else -> navController.navigate(R.id.laUneFragment)
            }
        }
    }

    /**
     * Each tab navigation first removes any SectionFragment left in the activity's fragment
     * manager, so opened sections do not stay on top of the new tab.
     */
    private fun navigateToLive() {
        clearSectionFragments()
        navController.navigate(R.id.liveSectionFragment)
    }

    private fun navigateToPodcasts() {
        clearSectionFragments()
        navController.navigate(R.id.podcastsFragment)
    }

    fun navigateToVideos() {
        clearSectionFragments()
        navController.navigate(R.id.videosFragment)
    }

    fun navigateToAccount() {
        clearSectionFragments()
        navController.navigate(R.id.accountFragment)
    }

    /**
     * Selects item 2 with tracking enabled, so this programmatic change is reported once. Nothing
     * happens when the item is already checked.
     */
    fun selectVideosTab() {
        binding.bottomNavigationView.menu.getItem(2).also { item ->
            if (!item.isChecked) {
                manageBottomNavigationViewTracking(item.itemId)
            }
        }
    }

    /**
     * Same as selectVideosTab but for item 3.
     */
    fun selectMaUneTab() {
        binding.bottomNavigationView.menu.getItem(3).also { item ->
            if (!item.isChecked) {
                manageBottomNavigationViewTracking(item.itemId)
            }
        }
    }

    /**
     * Looked up on each read. The cast throws when the nav host fragment is missing, so this must
     * only be read after setContentView.
     */
    val navController: NavController
        get() = (
            supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
            ).navController

    private fun clearSectionFragments() {
        supportFragmentManager.let { fragmentManager ->
            val sectionFragments = fragmentManager.fragments.filterIsInstance<SectionFragment>()
            if (sectionFragments.isNotEmpty()) {
                val transaction = fragmentManager.beginTransaction()
                for (fragment in sectionFragments) {
                    transaction.remove(fragment)
                }
                // Committing with state loss allowed avoids an exception when this runs after the
                // activity's state has been saved.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Counts the back stack of the nav host's child fragment manager; -1 means the nav host
     * fragment was not found.
     */
    fun getStackCount(): Int {
        supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)?.let {
            return it.childFragmentManager.backStackEntryCount
        }
        return -1
    }

    fun closeDrawer() {
        binding.drawerLayout.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance; when its indicator is disabled it does not
        // consume the home item, which then goes to the back path below.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true
        if (item.itemId == android.R.id.home) {
            // Goes through the back dispatcher, so the callback registered in onCreate pops the
            // view model or finishes the activity.
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun hideBottomBar() {
        binding.bottomNavigationView.visibility = View.GONE
    }

    fun showBottomBar() {
        binding.bottomNavigationView.visibility = View.VISIBLE
    }

    private fun hasSetOwnPageTheme(): Boolean {
        val prefs = getSharedPreferences("ownpage", Context.MODE_PRIVATE)
        return prefs.getBoolean("finished", false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, before the ad check is scheduled.
        checkIfDataIsLoaded()

        tryDisplayInterstitialAd()
    }

    private fun tryDisplayInterstitialAd() {
        // The ad check runs 500 ms later on the main thread through the view model, which decides
        // whether an interstitial is shown.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                viewModel.displayInterstitialIfNeeded(this@MainActivity)
            },
            500,
        )
    }

    private fun checkIfDataIsLoaded() {
        // This check determines if we need to request data or not when the activity comes back from background
        viewModel.navState().value?.let {
        } ?: run {
            // Data is reloaded only when no navigation state exists yet and the device is online;
            // when offline nothing is requested.
            if (this.isOnline()) {
                // only reload data when online
                viewModel.reloadData()
            }
        }
    }

    override fun getCurrentTab(): String {
        // Returns the selected bottom item's title, or an empty string when the nav host fragment
        // is not present.
        if (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) != null) {
            return binding.bottomNavigationView.let { bottomNavigationView ->
                bottomNavigationView.menu.findItem(bottomNavigationView.selectedItemId).title.toString()
            }
        }
        return ""
    }

    companion object {
        private const val EXTRA_SECTION = "EXTRA_SECTION"
        private const val EXTRA_SECTION_TYPE_ON_START = "EXTRA_SECTION_TYPE_ON_START"
        private const val EXTRA_ARTICLE_CONTEXT = "EXTRA_ARTICLE_CONTEXT"
        private const val EXTRA_ARTICLE = "EXTRA_ARTICLE"
        private const val EXTRA_FROM_DEEPLINK = "EXTRA_FROM_DEEPLINK"

        /**
         * The type is stored by its enum name and the section as a parcelable; either can be
         * omitted, and redirectSectionFromExtra prefers the section when both are set.
         */
        fun newInstance(
            context: Context,
            section: Section? = null,
            sectionType: Options.Type? = null,
        ): Intent =
            Intent(context, MainActivity::class.java).apply {
                sectionType?.let {
                    putExtra(EXTRA_SECTION_TYPE_ON_START, sectionType.name)
                }
                section?.let {
                    putExtra(EXTRA_SECTION, section)
                }
            }

        /**
         * The article is stored as a JSON string rather than a parcelable, and fromDeeplink reads
         * it back with Gson. Only the presence of the three extras is checked there.
         */
        fun newInstance(
            context: Context,
            articleContext: ArticleContext,
            article: Article,
            fromDeeplink: Boolean = true,
        ): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_ARTICLE_CONTEXT, articleContext)
                putExtra(EXTRA_ARTICLE, Gson().toJson(article))
                putExtra(EXTRA_FROM_DEEPLINK, fromDeeplink)
            }
    }
}
