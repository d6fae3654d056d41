/*
 * Exposes the saved-article load as a StateFlow of RequestResult. The value moves from Loading to
 * Success with the stored list, or to Error with the failure message, empty when there is none.
 * The load runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package be.elletec.app.ui.section.myarticles

import androidx.lifecycle.viewModelScope

import be.misafen.library.editorial.ArticlesStorageManager
import be.elletec.app.entity.RequestResult
import be.elletec.app.ui.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.kodein.di.instance

/**
 * Loads all saved articles
 */
class MyArticlesViewModel : BaseViewModel() {

    private val articlesStorageManager: ArticlesStorageManager by instance()

    private val _requestResult = MutableStateFlow<RequestResult>(RequestResult.Loading)
    val requestResult: StateFlow<RequestResult> = _requestResult

    fun loadAllSavedArticles() {
        // Set before launching so collectors see Loading at once, even while a previous result is
        // showing.
        _requestResult.value = RequestResult.Loading
        viewModelScope.launch {
            runCatching { articlesStorageManager.loadAll() }
                .onSuccess { _requestResult.value = RequestResult.Success(it) }
                .onFailure { _requestResult.value = RequestResult.Error(it.message ?: "") }
        }
    }
}
