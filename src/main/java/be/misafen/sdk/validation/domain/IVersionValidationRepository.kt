/*
 * Source of kill switch results: a Flow of RequestResult states per file name.
 */
package be.misafen.sdk.validation.domain

import be.misafen.sdk.validation.data.model.RequestResult

import kotlinx.coroutines.flow.Flow

interface IVersionValidationRepository {
    fun getVersionValidation(fileName: String): Flow<RequestResult>
}
