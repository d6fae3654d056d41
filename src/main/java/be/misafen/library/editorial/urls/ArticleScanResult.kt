/*
 * Carries an article id found in a URL; being a data class, it compares by id.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

data class ArticleScanResult(override val id: String) : UrlScanResult
