package be.misafen.library.editorial.utils

/**
 * This exception represents an error happening during the conversion of an [ArticleDto] to an [Article].
 */
class CouldNotConvertArticleException : EditorialException("Could not convert ArticleDTO to Article.")
