/*
 * Open base of every exception here; it passes its message on to Exception.
 */
package be.misafen.library.user.utils

open class UserException(message: String): Exception(message)
