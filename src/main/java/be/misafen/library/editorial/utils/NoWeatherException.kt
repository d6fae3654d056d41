package be.misafen.library.editorial.utils

/**
 * This exception represents the situation where there are no weather.
 */
class NoWeatherException: EditorialException("No weather found.")
