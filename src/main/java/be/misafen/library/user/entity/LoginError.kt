/*
 * Serializable holder of four optional login error strings; any field missing from the input
 * decodes as null.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class LoginError(
    val urlSendEmail: String? = null,
    val loginId: String? = null,
    val login: String? = null,
    val unitId: String? = null,
)
