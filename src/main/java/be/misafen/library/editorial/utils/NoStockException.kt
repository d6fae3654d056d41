package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where there are no stock
 */
class NoStockException: EditorialException("No stock found.")
