/*
 * Holds a user's postal code, which is null when the serialized address omits it.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val postalCode: String? = null
)
