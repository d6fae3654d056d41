package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where there are no video.
 */
class NoVideoException: EditorialException("No video found.")
