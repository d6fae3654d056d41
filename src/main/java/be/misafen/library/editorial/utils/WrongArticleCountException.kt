package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where the article count is wrong.
 */
class WrongArticleCountException : EditorialException("Wrong article count.")
