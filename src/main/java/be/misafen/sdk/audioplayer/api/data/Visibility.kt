/*
 * Visibility levels a Show may carry, serialized by constant name.
 */
package be.misafen.sdk.audioplayer.api.data

import kotlinx.serialization.Serializable

@Serializable
enum class Visibility {
    PUBLIC,
    PRIVATE,
    LIMITED,
}
