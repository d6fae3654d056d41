/*
 * Shows a section-list widget that either asks the user to pick themes or lists recommended
 * articles, depending on the boolean "finished" in the "ownpage" shared preferences. display()
 * binds the widget, drops the observers of any earlier view model, creates a fresh
 * RecommendationsViewModel and observes its four LiveData on the fragment's view lifecycle. Theme
 * emissions rebuild the theme views and the validate button state; validating sends the themes,
 * and a true success value switches to the article list, which then loads recommendations. Tapping
 * an article records a hit when consent exists and loads its detail, and the detail observer opens
 * the article screen.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.constraintlayout.helper.widget.Flow
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.recommendations.RecommendationsManager
import be.misafen.library.recommendations.entity.Theme
import be.elletec.app.R
import be.elletec.app.helper.OwnPageHelper
import be.elletec.app.helper.giveMeTrackingInputs
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.elletec.app.ui.section.adapter.WidgetPlaylistAdapter
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.ownpage.RecommendationsViewModel
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class WidgetForYouViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {

    /**
     * These are child indexes for viewAnimator.displayedChild, so they must match the order of the
     * animator's children in the layout.
     */
    companion object {
        const val VIEW_ARTICLES: Int = 0
        const val VIEW_THEMES: Int = 1
    }

    /**
     * Reassigned on every display() of a Widget, so the see-more tracking always reports the most
     * recently bound widget.
     */
    lateinit var widget: Widget

    // DI instances.
    override val di: DI by closestDI(itemView.context)
    private val analyticsTracker: Tracker by instance()
    /**
     * Receives article hits only when consent for Vendor.OWNPAGE is granted.
     */
    internal val recommendationsManager: RecommendationsManager by instance()
    internal val didomiManager: DidomiManager by instance()

    // Recommendations.
    private lateinit var activity: Activity
    /**
     * Kept from the last bind; display() removes the old observers through this fragment's view
     * lifecycle owner before it is replaced.
     */
    private lateinit var fragment: Fragment
    /**
     * A new instance is created on every bind, so no loaded state carries over between binds.
     */
    lateinit var viewModel: RecommendationsViewModel
    /**
     * Created on the first displayArticles() and reused on later binds, so it keeps the fragment
     * it was first built with.
     */
    protected var adapter: AbstractSectionAdapter? = null

    private val textViewTitle = itemView.requireViewById(R.id.textView_title) as TextView
    /**
     * Each !! lookup throws while the holder is being built if the layout lacks that view.
     */
    private val buttonValidate = itemView.findViewById<Button>(R.id.button_validate)!!
    private val viewAnimator = itemView.findViewById<ViewAnimator>(R.id.viewAnimator)!!
    private val themeContainer = itemView.findViewById<ViewGroup>(R.id.container)!!
    private val themeFlow = itemView.findViewById<Flow>(R.id.flow)!!
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)!!
    /**
     * Nullable, so no see-more listener is set when the layout has no such view.
     */
    protected val textViewMore = itemView.findViewById<TextView>(R.id.textView_more)
    /**
     * Tracks the theme views added to themeContainer so that the next theme load can remove them.
     */
    private var themeViews: MutableList<View> = mutableListOf()

    /**
     * Items that are not a Widget are ignored entirely.
     */
    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem is Widget) {
            widget = sectionItem
            // True only when rebinding. Removing the previous observers stops the old view model
            // from calling into this holder, and if the fragment has no view owner at that moment,
            // nothing is removed.
            if (::viewModel.isInitialized) {
                this.fragment.viewLifecycleOwnerLiveData.value?.let { owner ->
                    viewModel.articles.removeObservers(owner)
                    viewModel.themes.removeObservers(owner)
                    viewModel.success.removeObservers(owner)
                    viewModel.detailedArticle.removeObservers(owner)
                }
            }
            // Both fields must be set before setObservers(), which reads
            // fragment.viewLifecycleOwner.
            activity = fragment.requireActivity()
            this@WidgetForYouViewHolder.fragment = fragment

            // Recommendations.
            viewModel = RecommendationsViewModel()
            // Both calls need the new viewModel already assigned.
            setListener()
            setObservers()

            textViewTitle.text = activity.getString(R.string.ownpage_widget_title)

            // If "finished" is true, articles load. If it is false, the themes page shows at once
            // while loadThemes runs.
            if (hasSetOwnPageTheme()) {
                displayArticles()
            } else {
                viewModel.loadThemes(fragment.requireContext())
                viewAnimator.displayedChild = VIEW_THEMES
            }

            // Set the see more related listeners.
            textViewMore?.setOnClickListener {
                (activity as? MainActivity)?.apply {
                    // The same tab value serves as the event's name input and, with a leading
                    // slash, as its path.
                    val tab = this@WidgetForYouViewHolder.currentTab(activity)
                    analyticsTracker.track(
                        PianoEvent.CLICK_BOX_SEE_MORE,
                        giveMeTrackingInputs(
                            tab,
                            textViewMore.text.toString(),
                            "/$tab",
                            widget.name
                        )
                    )
                    // Ma Une opens after the click is tracked; it has no bottom tab any more.
                    navController.navigate(R.id.ownPageFragment)
                }
            }
        }
    }

    /**
     * Reached from display() and from a successful theme send. The two guards keep repeat calls
     * from creating a second adapter or stacking item decorations.
     */
    private fun displayArticles() {
        if (adapter == null) {
            adapter = WidgetPlaylistAdapter(fragment)
        }
        if (recyclerView.itemDecorationCount < 1) {
            recyclerView.addItemDecoration(
                ItemOffsetDecoration(
                    fragment.requireContext(),
                    R.dimen.padding_smallest,
                    R.dimen.padding_smallest
                )
            )
        }
        recyclerView.adapter = adapter

        // Replaced on each call. Position and isOwnPage are not used.
        adapter?.articleClickCallback = { article: Article, position: Int, isOwnPage: Boolean ->
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Send the hit to our services.
                if (didomiManager.hasConsent(Vendor.OWNPAGE)) {
                    recommendationsManager.hit(article)
                }
                // The result arrives through detailedArticle and is handled by
                // handleDetailedArticle.
                viewModel.loadArticleDetail(article.id, false)
            }
        }

        // Results come back through the articles LiveData and onArticlesLoaded.
        viewModel.loadRecommendations()
        viewAnimator.displayedChild = VIEW_ARTICLES
    }

    /**
     * A false result leaves the themes page showing.
     */
    internal fun onThemeSent(success: Boolean) {
        if (success) {
            this.displayArticles()
        }
    }

    /**
     * Old theme views are cleared first so that repeated emissions do not duplicate them in the
     * container.
     */
    internal fun onThemeLoaded(themes: List<Theme>) {
        clearViewsIFAny()

        OwnPageHelper.addThemesToContainer(
            activity,
            viewModel,
            themes,
            themeViews,
            themeContainer,
            themeFlow
        ) {
            // The helper can invoke this callback to re-check the button, and the call below sets
            // its state for the initial list.
            handleValidateButton()
        }
        handleValidateButton()
    }

    /**
     * The button is enabled only if some theme in the current themes value is selected. Null or
     * empty gives disabled at half alpha. For example, three themes with one selected gives alpha
     * 1 and enabled.
     */
    private fun handleValidateButton() {
        var themesAreSelected = false

        if (viewModel.themes.value != null) {
            for (theme in viewModel.themes.value!!) {
                if (theme.selected) {
                    themesAreSelected = true
                }
            }
        }

        buttonValidate.apply {
            alpha = if (themesAreSelected) {
                1f
            } else {
                .5f
            }
            isEnabled = themesAreSelected
        }
    }

    /**
     * Only Article items reach the adapter. With no adapter yet, the list is dropped.
     */
    internal fun onArticlesLoaded(articles: List<SectionItem>) {
        adapter?.let { it.nextSectionItems(articles.filter { it is Article }, true) }
    }

    //  ╔════════════════════════╗
    //  ║ 1. Private functions.  ║═══════════════════════════════════════════════════════════════════════════════════════════════════════════════════════╗
    //  ╚════════════════════════╝                                                                                                                       ║
    private fun setListener() {
        // Sends the view model's current themes, and the outcome returns through the success
        // LiveData.
        buttonValidate.setOnClickListener { viewModel.setThemes(activity) }
    }

    //  ╔══════════════════════════╗
    //  ║ 2. Observer functions.   ║═════════════════════════════════════════════════════════════════════════════════════════════════════════════════╗
    //  ╚══════════════════════════╝                                                                                                                     ║
    private fun setObservers() {
        // Tied to the view lifecycle, so these observers stop when the fragment's view is
        // destroyed.
        viewModel.articles.observe(fragment.viewLifecycleOwner) { onArticlesLoaded(it) }
        viewModel.themes.observe(fragment.viewLifecycleOwner) { onThemeLoaded(it) }
        viewModel.success.observe(fragment.viewLifecycleOwner) { onThemeSent(it) }
        viewModel.detailedArticle.observe(fragment.viewLifecycleOwner, ::handleDetailedArticle)
    }

    /**
     * Opens the article as a single-article context with no list and zero for both numeric
     * arguments.
     */
    private fun handleDetailedArticle(article: Article) {
        activity.startActivity(
            ArticleDetailActivity.newIntent(
                fragment.requireContext(),
                ArticleContext.SINGLE_ARTICLE,
                null,
                article,
                0,
                0
            )
        )
    }

    /**
     * Detaches each tracked view from the container, then empties the list so later loads start
     * fresh.
     */
    private fun clearViewsIFAny() {
        if (themeViews.isNotEmpty()) {
            themeViews.forEach {
                themeContainer.removeView(it)
            }
        }
        themeViews.clear()
    }

    //  ╔═══════════════════════════╗
    //  ║ 3. Public functions.      ║════════════════════════════════════════════════════════════════════════════════════════════════════════════════╗
    //  ╚═══════════════════════════╝                                                                                                                    ║
    fun hasSetOwnPageTheme() =
        activity.getSharedPreferences("ownpage", 0).getBoolean("finished", false)
}
