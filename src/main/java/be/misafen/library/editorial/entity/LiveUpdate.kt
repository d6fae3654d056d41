/*
 * Serializable pair of optional title and content, each null when absent.
 */
package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

@Serializable
data class LiveUpdate(
    val title: String? = null,
    val content: String? = null,
)
