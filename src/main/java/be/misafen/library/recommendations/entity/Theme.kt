/*
 * Serializable theme record; selected is a var, so it can change in place.
 */
package be.misafen.library.recommendations.entity

import kotlinx.serialization.Serializable

@Serializable
data class Theme (
    val id: String,
    val name: String,
    var selected: Boolean
)
