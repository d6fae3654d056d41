/*
 * UserException whose message is supplied by the code that throws it.
 */
package be.misafen.library.user.utils

class InvalidTokenException(message: String): UserException(message)
