/*
 * Answers a kill switch request from the VersionDebugOption fixed at construction, with no
 * network: ERROR fails the flow, and every other option, REMOTE included, emits one VersionSuccess
 * whose forceUpdate is true only for FORCE.
 */
package be.misafen.sdk.validation.data.local

import be.misafen.sdk.validation.data.model.RequestResult
import be.misafen.sdk.validation.data.model.VersionValidation
import be.misafen.sdk.validation.domain.IVersionValidationRepository
import be.misafen.sdk.validation.domain.VersionValidationException
import be.misafen.sdk.validation.utils.VersionDebugOption

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Answers without the network, as the debug option says.
 */
class LocalVersionValidationRepo(
    private val debugMode: VersionDebugOption
) : IVersionValidationRepository {

    override fun getVersionValidation(fileName: String): Flow<RequestResult> = flow {
        when (debugMode) {
            // The throw happens when the flow is collected, so a downstream catch, such as
            // VersionViewModel's, receives it.
            VersionDebugOption.ERROR -> throw VersionValidationException("Local version validation error for $fileName")
            else -> emit(RequestResult.VersionSuccess(VersionValidation(forceUpdate = debugMode == VersionDebugOption.FORCE)))
        }
    }
}
