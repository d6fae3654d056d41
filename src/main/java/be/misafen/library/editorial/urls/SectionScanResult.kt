package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

/**
 * Data class whose equality and hashing depend only on the id.
 */
data class SectionScanResult(override val id: String) : UrlScanResult
