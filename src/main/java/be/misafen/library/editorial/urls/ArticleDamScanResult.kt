/*
 * Carries an id scanned from an archive URL; being a data class, it compares by id.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

data class ArticleDamScanResult(override val id: String) : UrlScanResult
