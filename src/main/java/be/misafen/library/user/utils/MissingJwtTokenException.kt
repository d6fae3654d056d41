/*
 * UserException whose fixed message reports that the JWT token is absent.
 */
package be.misafen.library.user.utils

class MissingJwtTokenException: UserException("Token JWT is missing.")
