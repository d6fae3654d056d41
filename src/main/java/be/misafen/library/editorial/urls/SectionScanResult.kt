package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

/**
 * Internal data class whose equality and hashing depend only on the id.
 */
internal data class SectionScanResult(override val id: String) : UrlScanResult
