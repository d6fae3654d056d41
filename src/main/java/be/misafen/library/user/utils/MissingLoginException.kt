/*
 * UserException whose fixed message reports that the login is absent.
 */
package be.misafen.library.user.utils

class MissingLoginException: UserException("login is missing.")
