/*
 * Serializable pairing of a newsletter string with its active flag; both fields have no default,
 * so both are required.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class Newsletter(
    val newsletter: String,
    val active: Boolean
)
