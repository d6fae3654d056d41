/*
 * Holds a widget together with LiveData for its article list and errors, and acts as its own
 * coroutine scope on Dispatchers.Default.
 */
package be.elletec.app.ui.section.videos

import android.content.Context
import androidx.lifecycle.MutableLiveData
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.ui.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.instance
import kotlin.coroutines.CoroutineContext

class WidgetVideoViewModel(context: Context, val widget: Widget) : BaseViewModel(), CoroutineScope {

    /**
     * Resolved by Kodein on first access.
     */
    private val editorialManager: EditorialManager by instance()

    val items = MutableLiveData<List<Article>>()
    val error = MutableLiveData<Exception>()
    /**
     * Work launched in this scope runs off the main thread, so LiveData updates from it need
     * postValue.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default

    suspend fun refresh(limitItems: Boolean, cachePolicy: CachePolicy) {
    }
}
