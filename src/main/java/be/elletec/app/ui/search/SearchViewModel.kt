/*
 * Runs a paged archive search and a single-article lookup, with results exposed as LiveData.
 * search resets all paging state and loads page 0, while searchNextPage loads the following page.
 * Each successful page is appended to articles; a failure posts to error and steps the page back.
 * searchInProgress lets only one page request run at a time, and searchJob lets a new search
 * cancel the one before it.
 */
package be.elletec.app.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.BaseViewModel
import be.elletec.app.ui.navigation.NavState
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.kodein.di.instance

class SearchViewModel : BaseViewModel() {

    /**
     * Zero-based index of the page last asked for; it is sent with the words on each load.
     */
    private var page = 0
    private var searchJob: Job? = null
    var searchInProgress: Boolean = false
    var totalResults: Int? =null

    private val editorialManager: EditorialManager by instance()
    private val navStateManager: NavStateManager by instance()

    var articles: MutableLiveData<List<Article>> = MutableLiveData()
    val detailedArticle = MutableLiveData<Article>()
    val error = MutableLiveData<Throwable>()

    fun navState() = navStateManager.navState


    /**
     * The job is cancelled and the flag cleared before loading, so an old request in flight cannot
     * block the new one.
     */
    fun search(words: String){
        articles.postValue(null)
        totalResults = null
        page = 0
        searchJob?.cancel()
        searchInProgress = false

        loadArchiveResult(words)

    }

    fun searchNextPage(words: String){
        // While a page is loading, repeated calls return early, so the page number never moves
        // ahead twice.
        if (searchInProgress) return
        page++

        loadArchiveResult(words)

    }

    private fun loadArchiveResult(words: String) {
        if (!searchInProgress) {

            searchInProgress = true

            searchJob = viewModelScope.launch {
                runCatching { editorialManager.loadArchiveResult(words, page) }
                    .onSuccess {
                        // A job cancelled by a newer search drops its result, so stale articles
                        // are not appended.
                        if (!isActive) return@onSuccess
                        searchInProgress = false
                        totalResults = it.totalResults
                        // Append the new page to the results already shown
                        if (articles.value != null) {
                            // For example, with 20 articles shown and a page of 20 coming back,
                            // the list grows to 40.
                            articles.postValue(articles.value?.plus(it.articles))
                        } else {
                            articles.postValue(it.articles)
                        }
                    }
                    .onFailure {
                        if (!isActive) return@onFailure
                        Logger.e("Failed to search articles.", it)
                        searchInProgress = false
                        // The next page asked for again is the one that failed.
                        if (page > 0) page--
                        error.postValue(it)
                    }

            }
        }
    }

    /**
     * The work is launched in viewModelScope, so this returns at once; the result arrives later
     * through detailedArticle or error.
     */
    suspend fun loadArchiveDetail(id: String) {
        viewModelScope.launch {
            runCatching { editorialManager.loadArchiveDetail(id) }
                .onSuccess { detailedArticle.postValue(it) }
                .onFailure {
                    Logger.e("Failed to load detailed article.", it)
                    error.postValue(it)
                }
        }
    }
}
