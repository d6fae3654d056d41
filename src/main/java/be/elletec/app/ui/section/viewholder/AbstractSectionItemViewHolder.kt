/*
 * Base class for RecyclerView rows in a section list. Subclasses implement display and may call
 * loadSections to bind a widget's view model, then receive its results through the handleSuccess
 * and handleError overrides. The holder keeps the fragment and the latest view model.
 * storageManager and tryGiveMeParentSection depend on that state, so it must be set first: by
 * loadSections, or by getCxManager for the model. The other helpers show or hide the row, or reach
 * objects held by the activity or the application.
 */
package be.elletec.app.ui.section.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.RTLApplication
import be.elletec.app.data.managers.MyManagers
import be.elletec.app.data.tracking.ViewModelsManager
import be.elletec.app.domain.interfaces.IViewModelsManager
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.section.AbstractSectionFragment
import be.elletec.app.ui.section.fragment.WidgetViewModel
import be.elletec.app.ui.section.videos.VideosFragment
import kotlinx.coroutines.launch

abstract class AbstractSectionItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    private val viewModelsManager: IViewModelsManager = ViewModelsManager()

    open val articleCategory: TextView? = null
    /**
     * Set only by loadSections; tryGiveMeParentSection reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var viewModel: WidgetViewModel? = null
    /**
     * Remembered together with observedOwner so the next binding can detach the earlier observers;
     * otherwise a reused holder would still get updates from a previous widget.
     */
    private var observedViewModel: WidgetViewModel? = null
    private var observedOwner: LifecycleOwner? = null
    /**
     * Read on every loadSections call, so it must be changed before binding to affect the next
     * refresh.
     */
    var cachePolicy:CachePolicy = CachePolicy.AUTO

    abstract fun display(fragment: Fragment, sectionItem: SectionItem)

    // Observes the widget's items and errors, then refreshes it within the fragment's view lifecycle
    protected fun loadSections(fragment: Fragment, widget: Widget) {
        this.fragment = fragment
        val oldViewModel = observedViewModel
        val oldOwner = observedOwner
        // Both are null on the first binding, so nothing is removed then.
        if (oldViewModel != null && oldOwner != null) {
            oldViewModel.items.removeObservers(oldOwner)
            oldViewModel.error.removeObservers(oldOwner)
        }
        val widgetViewModel = WidgetViewModel(widget)
        widgetViewModel.items.observe(fragment.viewLifecycleOwner) { this.handleSuccess(it) }
        widgetViewModel.error.observe(fragment.viewLifecycleOwner) { this.handleError(it) }
        observedViewModel = widgetViewModel
        observedOwner = fragment.viewLifecycleOwner
        this.viewModel = widgetViewModel

        // Runs in the view lifecycle's coroutine scope, which is cancelled once the fragment's
        // view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            widgetViewModel.refresh(cachePolicy)
        }
    }

    /**
     * Null until loadSections or getCxManager has created a view model.
     */
    fun storageManager() : ArticlesStorageManager? = viewModel?.articlesStorageManager

    open fun handleSuccess(items : List<SectionItem>){

    }

    open fun handleError(exception: Exception){
        Logger.e("section failure",exception)
    }

    open fun viewIsRecycled(){

    }

    /**
     * Along with GONE, the height is zeroed on the existing layout params, so the hidden row takes
     * no space.
     */
    fun hideViewHolder() {
        this.itemView.visibility = View.GONE
        val lp = this.itemView.layoutParams
        lp.height = 0
    }

    fun showViewHolder() {
        this.itemView.visibility = View.VISIBLE
        val lp = this.itemView.layoutParams
        // WRAP_CONTENT replaces any fixed height, including the 0 set by hideViewHolder.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    protected fun savePositionsFromVideo(frag: Fragment) {
        if (frag is VideosFragment) {
            frag.onClickItem()
        }
    }

    /**
     * Replaces the stored view model with a new one that has no observers, so storageManager then
     * reflects this widget; observedViewModel is left unchanged.
     */
    fun getCxManager(widget: Widget): CxenseManager? {
        val widgetViewModel = WidgetViewModel(widget)
        this.viewModel = widgetViewModel
        return widgetViewModel.cxenseManager
    }

    fun tryGiveMeItemSection(widget:Widget): Section? {
        return widget.asSection()
    }

    /**
     * Returns null when the bound fragment is not an AbstractSectionFragment.
     */
    fun tryGiveMeParentSection(): Section? {
        val f = this.fragment
        if (f is AbstractSectionFragment<*>) {
            return f.giveMeSection()
        }
        return null
    }

    /**
     * Any activity other than a BaseActivity yields an empty string.
     */
    fun currentTab(activity: Activity): String = if (activity is BaseActivity) {
            activity.getCurrentTab()
        } else {
            ""
        }

    /**
     * Null when the view's context is not an Activity or the application is not an RTLApplication.
     */
    protected fun giveMeMyManager() : MyManagers? {
        val ctx = itemView.context
        if (ctx is Activity) {
            val app = ctx.application as? RTLApplication
            return app?.mMyManager
        }
        return null
    }
}
