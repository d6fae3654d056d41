/*
 * Serializable user profile pairing a login ID with an optional email and email hash, contact
 * details and addresses.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val loginId: String,
    val email: String?,
    val emailHash: String?,
    val contact: Contact,
    val addresses: List<Address>
)
