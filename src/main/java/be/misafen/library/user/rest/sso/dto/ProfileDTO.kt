/*
 * Maps the SSO profile answer to Profile. loginId is required and the other fields default when
 * missing, and the nested contact is converted through its own toEntity.
 */
package be.misafen.library.user.rest.sso.dto

import be.misafen.library.user.entity.Address
import be.misafen.library.user.entity.Profile
import kotlinx.serialization.Serializable

/**
 * The profile as the SSO API sends it ("v2/profile/...&part=all").
 */
@Serializable
class ProfileDTO internal constructor(
    val loginId: String,
    val email: String? = null,
    val emailHash: String? = null,
    internal val contact: ContactDTO = ContactDTO(),
    val addresses: List<Address> = emptyList()
) {
    fun toEntity() = Profile(loginId, email, emailHash, contact.toEntity(), addresses)
}
