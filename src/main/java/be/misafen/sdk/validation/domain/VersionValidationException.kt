/*
 * Raised when a kill switch answer fails; cause optionally wraps the underlying error.
 */
package be.misafen.sdk.validation.domain

class VersionValidationException(message: String, cause: Throwable? = null) : Exception(message, cause)
