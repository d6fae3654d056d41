package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where there are no topics in a section.
 */
class NoTopicsException : EditorialException("No topics for this section.")
