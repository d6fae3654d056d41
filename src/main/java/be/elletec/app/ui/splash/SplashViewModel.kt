/*
 * Holds the splash force-update outcome as a read-only state flow starting at Default; the version
 * callback writes it and the activity's composable collects it.
 */
package be.elletec.app.ui.splash

import be.elletec.app.entity.RequestResult
import be.elletec.app.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashViewModel : BaseViewModel() {

    private val _forceUpdateState = MutableStateFlow<RequestResult>(
        RequestResult.Default
    )
    val forceUpdateState: StateFlow<RequestResult> = _forceUpdateState.asStateFlow()

    fun updateKillSwitch(requestResult: RequestResult) {
        // StateFlow ignores a value equal to the current one.
        _forceUpdateState.value = requestResult
    }

}
