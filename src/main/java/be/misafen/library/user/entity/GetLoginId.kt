/*
 * Immutable holder of login identifiers, token, status strings and one flag; not marked
 * serializable.
 */
package be.misafen.library.user.entity

class GetLoginId(
    val loginId: String,
    val loginToken: String,
    val status: String,
    val validity: String,
    val code: String,
    val updateLoginToken: Boolean
)
