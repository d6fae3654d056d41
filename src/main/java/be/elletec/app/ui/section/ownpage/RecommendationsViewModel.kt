/*
 * Backs a recommendations screen by loading themes, sending the user's theme choice, fetching
 * recommendation lists and loading single article details, then posting each result to LiveData
 * for the UI to observe. All five section controllers are built once, when the view model is
 * created, around the one section looked up from the regions manager. Each load runs in its own
 * coroutine in viewModelScope and wraps the call in runCatching. Recommendation and detail
 * failures are logged and posted to error, while theme failures are handled on their own.
 */
package be.elletec.app.ui.section.ownpage

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.composer.ArticlesSequenceComposerStrategy
import be.misafen.library.editorial.section.composer.FirstLargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.MultiColumnComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetsComposerStrategy
import be.misafen.library.recommendations.RecommendationsManager
import be.misafen.library.recommendations.entity.Theme
import be.misafen.library.recommendations.section.composer.SectionArticleRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionMyArticlesRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionMyVideosRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionVideosRecommendationsController
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.BaseViewModel
import be.elletec.app.ui.navigation.NavState

import kotlinx.coroutines.launch

import org.kodein.di.instance

class RecommendationsViewModel : BaseViewModel() {

    private val editorialManager by instance<EditorialManager>()
    private val regionsManager by instance<RegionsManager>()
    private val recommendationsManager by instance<RecommendationsManager>()
    private val navStateManager by instance<NavStateManager>()

    /**
     * Results are published with postValue from coroutines. The articles list is shared by every
     * controller, so it holds whichever recommendations load finished last.
     */
    val themes = MutableLiveData<List<Theme>>()
    val success = MutableLiveData<Boolean>()
    val articles = MutableLiveData<List<SectionItem>>()
    val detailedArticle = MutableLiveData<Article>()
    val detailedVideo = MutableLiveData<Article>()
    val error = MutableLiveData<Throwable?>()

    /**
     * Property initializers run in declaration order, so this lookup must stay above the
     * controllers, which read section.
     */
    private val section: Section = regionsManager.getSection("recommendations")

    /**
     * Caps the default list at 20 items and registers three composer strategies in this order:
     * sequence, reversed widgets, then two columns limited to NORMAL layouts.
     */
    private val controller: SectionController = SectionRecommendationsController(recommendationsManager, section).apply {
        maxCount = 20
        this.add(ArticlesSequenceComposerStrategy())
        this.add(WidgetsComposerStrategy().reverseOrder())
        this.add(MultiColumnComposerStrategy(2).with(
            listOf(Article.Layout.NORMAL)))
    }

    /**
     * Returns the navigation manager's own LiveData instance rather than a copy owned by this view
     * model.
     */
    fun navState(): MutableLiveData<NavState> {
        return navStateManager.navState
    }

    private val controllerMyVideos: SectionController =
        SectionMyVideosRecommendationsController(recommendationsManager, section)

    private val controllerVideo: SectionController =
        SectionVideosRecommendationsController(recommendationsManager, section)

    /**
     * Caps the list at 20 items and uses a first-large-article strategy plus reversed widgets. The
     * video and single-article controllers keep their default settings.
     */
    private val controllerMyArticles: SectionController = SectionMyArticlesRecommendationsController(recommendationsManager, section).apply {
        maxCount = 20
        this.add(FirstLargeArticleComposerStrategy())
        this.add(WidgetsComposerStrategy().reverseOrder())
    }

    private val controllerArticle: SectionController =
        SectionArticleRecommendationsController(recommendationsManager, section)

    /**
     * Returns as soon as the coroutine is launched. The loaded article arrives later through
     * detailedVideo when isVideo is true, and through detailedArticle otherwise.
     */
    suspend fun loadArticleDetail(id: String, isVideo: Boolean) {
        viewModelScope.launch {
            runCatching { editorialManager.loadArticleDetail(id) }.onSuccess {
                if (isVideo) {
                    detailedVideo.postValue(it)
                    return@onSuccess
                }
                detailedArticle.postValue(it)
            }.onFailure {
                Logger.e("Failed to load detailed article.", it)
                error.postValue(it)
            }
        }
    }

    fun loadRecommendations(
        isMyVideos: Boolean = false,
        isVideo: Boolean = false,
        isMyArticles: Boolean = false,
        isArticle: Boolean = false
    ) {
        viewModelScope.launch {
            // The first true flag wins. For example, isMyVideos = true together with isArticle =
            // true selects controllerMyVideos, and with no flags set the default controller is
            // used.
            val controllerToUse = when {
                isMyVideos -> controllerMyVideos
                isVideo -> controllerVideo
                isMyArticles -> controllerMyArticles
                isArticle -> controllerArticle
                else -> controller
            }
            // Every refresh ignores the cache, so each call fetches fresh data.
            val result = runCatching { controllerToUse.refresh(CachePolicy.IGNORE_CACHE) }
            result.onSuccess { articles.postValue(it) }
                .onFailure { Logger.e("Failed to load recommandations.", it); error.postValue(it) }
        }
    }

    fun loadThemes(context: Context, manualAction: Boolean = false) {
        viewModelScope.launch {
            runCatching { recommendationsManager.loadThemes() }
                .onSuccess {
                    // On an automatic load, any theme already marked selected means setup was done
                    // before. The setup is then marked finished and success is posted before the
                    // themes list.
                    if (!manualAction) {
                        val selectedTheme = it.firstOrNull { theme -> theme.selected }
                        if (selectedTheme != null) {
                            finishedOwnPageTheme(context)
                            success.postValue(true)
                        }
                    }
                    themes.postValue(it)
                }
                .onFailure {
                    // Theme load failures are only logged. Neither error nor success is posted.
                    Logger.e("Failed to load Themes", it)
                }
        }
    }

    fun setThemes(context: Context) {
        viewModelScope.launch {
            runCatching {
                // Sends the Theme objects currently held in themes, so the UI must record its
                // selections on that list before calling.
                themes.value?.let { recommendationsManager.sendThemes(it) }
            }.onSuccess {
                finishedOwnPageTheme(context)
                success.postValue(true)
            }.onFailure {
                Logger.e("Failed to set Themes", it)
                success.postValue(false)
            }
        }
    }

    /** Marks the own page theme setup as finished in preferences. */
    private fun finishedOwnPageTheme(context: Context) {
        // apply() writes to disk in the background, so this call does not wait for the flag to be
        // saved.
        context.getSharedPreferences("ownpage", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("finished", true)
            .apply()
    }
}
