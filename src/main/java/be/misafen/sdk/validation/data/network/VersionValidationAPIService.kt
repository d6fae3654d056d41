package be.misafen.sdk.validation.data.network

import be.misafen.sdk.validation.data.model.VersionValidationConfig

import retrofit2.http.GET
import retrofit2.http.Path

interface VersionValidationAPIService {

    /**
     * Fetches the kill switch JSON named [fileName] under the base URL.
     */
    @GET("{fileName}")
    suspend fun getVersionValidationConfig(@Path("fileName") fileName: String): VersionValidationConfig
}
