package be.misafen.library.core.urls

/**
 * Recognises the URLs of one kind of content; null for a URL it doesn't handle.
 */
interface UrlsConsumer {
    fun scan(urlString: String): UrlScanResult?
}
