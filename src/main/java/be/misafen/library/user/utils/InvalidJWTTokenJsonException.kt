/*
 * Open parent of the header and payload JSON errors, so callers can catch both.
 */
package be.misafen.library.user.utils

open class InvalidJWTTokenJsonException(message: String): UserException(message)
