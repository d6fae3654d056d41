package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where the main section of an article is missing.
 */
class MissingMainSectionException : EditorialException("Main section (section target) of article is missing.")
