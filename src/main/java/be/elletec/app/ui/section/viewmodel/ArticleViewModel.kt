/*
 * Backs an article screen's save button. It checks whether an article is already stored, saves or
 * removes it while sending an analytics event, and reads the remote flag that decides whether the
 * button is shown. saveArticle and removeArticle do not change containsArticleLiveData, so callers
 * set it through updateContainsArticleLiveData.
 */
package be.elletec.app.ui.section.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.elletec.app.helper.giveMeTrackingSaveAndUnsaveArticleInputs
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.remoteconfig.RemoteConfigManager
import be.elletec.app.ui.BaseViewModel
import kotlinx.coroutines.launch
import org.kodein.di.instance

class ArticleViewModel : BaseViewModel() {

    private val articlesStorageManager: ArticlesStorageManager by instance()

    private val remoteConfigManager: RemoteConfigManager by instance()

    private val _containsArticleLiveData = MutableLiveData<Boolean>()

    private val analyticsTracker: Tracker by instance()

    val containsArticleLiveData: LiveData<Boolean> = _containsArticleLiveData

    fun updateContainsArticleLiveData(newValue: Boolean) {
        // This uses setValue, so it must be called on the main thread, and observers get the value
        // at once.
        _containsArticleLiveData.value = newValue
    }

    fun containsArticle(article: Article) {
        viewModelScope.launch {
            // If the storage lookup throws, the failure is swallowed and the last value stays.
            // postValue lets the result reach observers from any thread.
            runCatching {
                articlesStorageManager.contains(article)
            }.onSuccess {
                _containsArticleLiveData.postValue(it)
            }
        }
    }

    fun removeArticle(article: Article, currentTab: String) {
        // Saving and removing send the same event, told apart by the state flag, which is false
        // here. The event is sent before the storage change.
        analyticsTracker.track(
            PianoEvent.CLICK_SAVE_ARTICLE,
            giveMeTrackingSaveAndUnsaveArticleInputs(currentTab, article.title, state = false, article.url)
        )
        articlesStorageManager.remove(article)
    }

    fun saveArticle(article: Article, currentTab: String) {
        analyticsTracker.track(
            PianoEvent.CLICK_SAVE_ARTICLE,
            giveMeTrackingSaveAndUnsaveArticleInputs(currentTab, article.title, state = true, article.url)
        )
        articlesStorageManager.save(article)
    }

    fun isShowSaveArticleButtonEnabled(): Boolean {
        return remoteConfigManager.isShowSaveArticleButtonEnabled()
    }
}
