/*
 * Scan result with an id, mdtk and zone; equality compares all three.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

data class VideoListScanResult(
    override val id: String,
    val mdtk: String,
    val zone: String)
: UrlScanResult
