/*
 * Nests ResponseBodyItems under response, so list values are read from response.items.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ResponseListBody<T>(
    val response: ResponseBodyItems<T>,
) {}
