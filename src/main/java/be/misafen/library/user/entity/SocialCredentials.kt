/*
 * Login credentials from a social provider's token, tagged LoginType.SOCIAL; rememberMe defaults
 * to true.
 */
package be.misafen.library.user.entity

data class SocialCredentials(
    val socialType: Social,
    val socialToken: String,
    val rememberMe: Boolean = true
) : Credentials(LoginType.SOCIAL)
