/*
 * Thrown by JWTUtils.decode when the decoded payload is not a JSON object.
 */
package be.misafen.library.user.utils

class InvalidJWTTokenPayloadJsonException: InvalidJWTTokenJsonException("Invalid JWT token payload json.")
