/*
 * Credentials holding only a long-term token, passed to Credentials as LoginType.TOKEN.
 */
package be.misafen.library.user.entity

data class TokenCredentials(
    val longTermToken: String
) : Credentials(LoginType.TOKEN)
