/*
 * UserException that JWTUtils.decode throws, with the wrong part count in its message.
 */
package be.misafen.library.user.utils

class InvalidJWTTokenCountException(count: Int): UserException("Invalid JWT token count: $count.")
