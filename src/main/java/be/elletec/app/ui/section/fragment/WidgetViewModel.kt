/*
 * Fetches the section items for one widget and publishes either the list or the failure through
 * LiveData. The widget is turned into a section once, at construction, and driven by a
 * SectionController built from the injected editorial manager. Callers invoke the suspending
 * refresh with a cache policy, and the outcome is posted, so refresh may run on any thread.
 */
package be.elletec.app.ui.section.fragment

import androidx.lifecycle.MutableLiveData

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.user.UserManager
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.ui.BaseViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.kodein.di.instance

class WidgetViewModel(val widget: Widget) : BaseViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext get() = Dispatchers.Default

    val editorialManager: EditorialManager by instance()
    val userManager: UserManager by instance()
    val cxenseManager: CxenseManager by instance()
    val articlesStorageManager: ArticlesStorageManager by instance()
    private val controller = SectionController(editorialManager, widget.asSection(), SectionComposer())

    val items = MutableLiveData<List<SectionItem>>()
    val error = MutableLiveData<Exception>()

    suspend fun refresh(cachePolicy: CachePolicy) {
        try {
            val items = controller.refresh(cachePolicy)
            this.items.postValue(items)
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so without this rethrow the catch below would
            // report a cancelled refresh as an error instead of letting cancellation reach the
            // caller.
            throw e
        } catch (e: Exception) {
            Logger.e("WidgetViewModel exception", e)
            error.postValue(e)
        }
    }
}
