package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where there are no widgets for a section.
 */
class NoWidgetsException : EditorialException("No widgets for this section.")
