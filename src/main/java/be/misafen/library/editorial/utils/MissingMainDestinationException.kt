package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where the main destination of an article is missing.
 */
class MissingMainDestinationException : EditorialException("Main destination (section id) of article is missing.")
