/*
 * UserException whose fixed message reports that the loginId is absent.
 */
package be.misafen.library.user.utils

class MissingLoginIdException: UserException("loginId is missing.")
