/*
 * Collects the repository's flow for a kill switch file in viewModelScope and republishes each
 * RequestResult through LiveData. onStart calls emitLoading before the repository runs, and catch
 * hands an upstream exception to emitError, so a failure ends as an emission instead of escaping
 * the coroutine.
 */
package be.misafen.sdk.validation.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.misafen.sdk.validation.data.model.RequestResult
import be.misafen.sdk.validation.domain.IVersionValidationRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Publishes the states of one kill switch request: loading, then the result or the error.
 */
class VersionViewModel(
    private val versionRepository: IVersionValidationRepository
) : ViewModel() {

    private val _requestResult = MutableLiveData<RequestResult>()
    val requestResult: LiveData<RequestResult> = _requestResult

    /**
     * Each call launches a new collection; earlier ones keep running and can still post values.
     */
    fun requestData(fileName: String) {
        viewModelScope.launch {
            versionRepository.getVersionValidation(fileName)
                .onStart { emitLoading() }
                .catch { emitError(it) }
                .collect { _requestResult.value = it }
        }
    }
}
