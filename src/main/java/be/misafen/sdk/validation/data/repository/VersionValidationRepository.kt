/*
 * Fetches a version-validation config by file name from the API service and exposes it as a cold
 * Flow.
 */
package be.misafen.sdk.validation.data.repository

import be.misafen.sdk.validation.data.model.RequestResult
import be.misafen.sdk.validation.data.network.VersionValidationAPIService
import be.misafen.sdk.validation.domain.IVersionValidationRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class VersionValidationRepository(
    private val versionValidationApi: VersionValidationAPIService
): IVersionValidationRepository {
    override fun getVersionValidation(fileName: String): Flow<RequestResult> = flow {
        val apiResult = versionValidationApi.getVersionValidationConfig(fileName)
        // Only the android section of the response is emitted, as a single VersionSuccess value.
        emit(RequestResult.VersionSuccess(apiResult.android))
    }
}
