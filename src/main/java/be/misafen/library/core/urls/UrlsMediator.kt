package be.misafen.library.core.urls

/** Mediates URL recognition for all modules through the use of UrlsConsumer as unified protocol. */
class UrlsMediator {
    private val consumers: MutableList<UrlsConsumer> = mutableListOf()

    fun add(consumer: UrlsConsumer): UrlsMediator {
        // Registration order sets priority: the first consumer that recognises a URL wins.
        consumers.add(consumer)
        return this
    }

    fun scan(urlString: String): UrlScanResult? = consumers.firstNotNullOfOrNull { it.scan(urlString) }
}
