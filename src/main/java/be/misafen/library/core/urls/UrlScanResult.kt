package be.misafen.library.core.urls

/**
 * What a [UrlsConsumer] recognised in a URL: the id of the content it points to.
 */
interface UrlScanResult {
    val id: String
}
