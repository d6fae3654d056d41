package be.misafen.library.editorial.utils

/**
 * This exception represents the end of the section.
 * There is no more article to fetch.
 */
class NoMoreArticleException : EditorialException("End of section has been reached, there is no more article.")
