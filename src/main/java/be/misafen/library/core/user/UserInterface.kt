package be.misafen.library.core.user

/**
 * The signed-in user, as the other modules see it.
 */
interface UserInterface {
    val isLogged: Boolean

    val shouldVerifyEmail: Boolean

    suspend fun hasAccess(resource: String, accessName: String): Boolean

    suspend fun loadUserInfo(loginId: String, accessToken: String)
}
