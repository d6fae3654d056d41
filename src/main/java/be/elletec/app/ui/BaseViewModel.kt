/*
 * Runs suspending requests in viewModelScope and exposes the most recent failure through
 * errorState. Each execute call clears the error, awaits the request, and then posts either
 * onSuccess or the error update and onError to the Main dispatcher.
 */
package be.elletec.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.misafen.library.core.utils.getApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

abstract class BaseViewModel : ViewModel(), DIAware {

    override val di: DI by closestDI(getApplication().applicationContext)

    private val _errorState = MutableStateFlow<Throwable?>(null)
    val errorState: StateFlow<Throwable?> = _errorState

    fun <T> execute(
        request: suspend () -> T,
        onSuccess: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        viewModelScope.launch {

            try {
                // Clearing first means collectors see null while a new request runs, instead of a
                // stale error.
                _errorState.update { null }

                // The request runs on viewModelScope's own dispatcher. Any thread switch is left
                // to the request itself.
                val result = request()

                // viewModelScope uses Main.immediate, so launching on plain Main queues the
                // callback instead of running it inline.
                viewModelScope.launch(Dispatchers.Main) {
                    onSuccess(result)
                }
            } catch (e: Exception) {
                viewModelScope.launch(Dispatchers.Main) {
                    _errorState.update { e }

                    onError(e)

                }
            }
        }
    }
}
