/*
 * Generic serializable holder for a list of T values under the items key.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ResponseBodyItems<T>(
    val items: List<T>
) {}
