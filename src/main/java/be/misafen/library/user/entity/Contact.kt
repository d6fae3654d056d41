/*
 * A user's serializable contact details; absent fields stay null, except fullName, which defaults
 * to an empty string.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String = "",
    val birthDate: String? = null,
    val gender: Gender? = null,
    val greetings: String? = null,
    val phones: Map<String, String>? = null,
    val freeData: FreeData? = null
)
