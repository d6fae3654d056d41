/*
 * Thrown by JWTUtils.decode when the decoded header is not a JSON object.
 */
package be.misafen.library.user.utils

class InvalidJWTTokenHeaderJsonException: InvalidJWTTokenJsonException("Invalid JWT token header json.")
