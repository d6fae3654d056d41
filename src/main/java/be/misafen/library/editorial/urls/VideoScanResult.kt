/*
 * Scan result with id, mdtk and zone, typed apart from video-list results.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult

data class VideoScanResult(override val id: String, val mdtk: String, val zone: String) : UrlScanResult
