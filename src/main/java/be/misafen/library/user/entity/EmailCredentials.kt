package be.misafen.library.user.entity

/**
 * Login type is always EMAIL, and rememberMe is true when omitted.
 */
data class EmailCredentials(
    val email: String,
    val password: String,
    val rememberMe: Boolean = true
) : Credentials(LoginType.EMAIL)
