/*
 * Keeps the app's navigation state in a LiveData and turns results from NavigationDelegate into
 * posted states. Loading the main sections runs on a background coroutine: it fetches the default
 * sections, picks the one matching isLaUne, loads that section's topics and hands everything to
 * the delegate, then posts the state it returns. Changing section and going back also go through
 * the delegate. When the delegate returns null, the current state is posted again, wrapped as
 * Unchanged. A Kodein module provides one shared instance.
 */
package be.elletec.app.logic.navigation

import androidx.lifecycle.MutableLiveData
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.editorialModule
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.elletec.app.extensions.asWidget
import be.elletec.app.extensions.isLaUne
import be.elletec.app.ui.navigation.NavState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import timber.log.Timber

class NavStateManager(
    private val editorialManager: EditorialManager,
    private val regionsManager: RegionsManager,
    private val navigationDelegate: NavigationDelegate = NavigationDelegate(),
) : CoroutineScope {
    /**
     * Lets only one default-section load run at a time. It is volatile because the coroutine
     * thread resets it.
     */
    @Volatile
    private var isLoadingDefaultSections = false

    /**
     * Parent job for every coroutine launched here. They run on Dispatchers.Default.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    val navState = MutableLiveData<NavState>()

    /**
     * Returns null when nothing has been posted yet, so callers then post nothing.
     */
    private fun unchangedState(): NavState.Unchanged? {
        return navState.value?.let { NavState.Unchanged(it) }
    }

    private fun updateState(state: NavState?) {
        state?.let {
            // postValue lets background coroutines publish. A null state is dropped.
            navState.postValue(state)
        }
    }

    fun loadMainSections() {
        // The check and the set happen under one lock, so of two concurrent callers only the first
        // starts a load and the second returns at once.
        synchronized(this) {
            if (isLoadingDefaultSections) return
            isLoadingDefaultSections = true
        }
        launch {
            runCatching {
                val defaultSections = editorialManager.loadDefaultSections(CachePolicy.AUTO)
                val launeSection = defaultSections.firstOrNull { section ->
                    section.isLaUne()
                }
                // If no section matches isLaUne, the topics fall back to an empty list instead of
                // failing.
                val topics = launeSection?.let {
                    editorialManager.loadTopics(it, CachePolicy.AUTO)
                } ?: emptyList()
                val state = navigationDelegate.setDefaultSections(defaultSections,
                    launeSection,
                    topics,
                    emptyList(),
                    emptyList())
                isLoadingDefaultSections = false
                Timber.tag("NavStateManager").d("NAV: loadDefaultSections done, $isLoadingDefaultSections")
                state
            }.onSuccess {
                updateState(it)
            }.onFailure {
                // The flag is reset on failure too, otherwise every later call would return early.
                isLoadingDefaultSections = false
                Logger.e("Failed to loadDefaultSections, cause: $it", it)
            }
        }
    }

    fun setCurrentSection(section: Section, forceAction: NavState.Action = NavState.Action.NONE) {
        val state = navigationDelegate.updateSection(section, forceAction)
        // When the delegate reports no change, the current state is posted again as Unchanged, so
        // observers are still notified.
        updateState(state ?: unchangedState())
    }

    fun setCurrentSectionFromHorizontalMenu(
        section: Section,
        forceAction: NavState.Action,
    ) {
        launch {
            runCatching {
                // Sections whose type is not DEFAULT are used as they are.
                if (Options.Type.DEFAULT != section.options.type) {
                    setCurrentSection(section, forceAction)
                } else {
                    // Default-typed menu entries are widgets that must be resolved to a full section first
                    val converted = editorialManager.convertToSection(section.asWidget())
                    setCurrentSection(converted, forceAction)
                }
            }.onFailure {
                // Errors from the conversion are logged without their cause, and no state is
                // posted.
                Logger.e("Failed to setCurrentSectionFromHorizontalMenu")
            }
        }
    }

    fun pop(): Boolean {
        val state = navigationDelegate.pop() ?: unchangedState()
        state?.let {
            updateState(it)
        }
        // Returns false only when the pop fell back to Unchanged. If nothing was ever posted, the
        // fallback is null, and null !is Unchanged is true.
        return state !is NavState.Unchanged
    }

    fun getLastNavigatedSection(): Section? {
        return navigationDelegate.findLastNavigatedToSection()
    }

    fun getCurrentNavState(): NavState? {
        return navState.value
    }

    companion object {
        val navStateModule = DI.Module(name = "navstate") {
            // Pulls in the editorial bindings that the instance() lookups below resolve.
            importOnce(editorialModule)

            // As a singleton, every caller shares one navState and one loading flag.
            bind<NavStateManager>() with singleton {
                val editorialManager = instance<EditorialManager>()
                val regionsManager = instance<RegionsManager>()
                NavStateManager(editorialManager, regionsManager)
            }
        }
    }
}
