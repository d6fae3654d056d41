package be.misafen.library.user.entity

/**
 * What a login is made with; the type is kept in preferences after a successful login.
 */
abstract class Credentials(val type: LoginType)
