package be.misafen.library.editorial.utils

/**
 * Base class of the errors raised by the editorial library.
 */
open class EditorialException(message: String) : Exception(message)
