/*
 * Scan result carrying only a taxonomy id; equality compares that id.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

data class TaxonomyScanResult(override val id: String): UrlScanResult
