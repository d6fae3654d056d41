/*
 * UserException whose fixed message reports unrecognized credentials.
 */
package be.misafen.library.user.utils

class UnknownCredentialsException: UserException("Unknown credentials.")
