/*
 * UserException whose fixed message reports a login with an invalid long term token.
 */
package be.misafen.library.user.utils

class InvalidLongTermTokenException: UserException("Login with invalid long term token.")
