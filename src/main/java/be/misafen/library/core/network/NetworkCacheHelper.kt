package be.misafen.library.core.network

import be.misafen.library.core.caches.Cache
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object NetworkCacheHelper {

    /**
     * Loads content from a cache or network based on a cache policy.
     * @param T The type of the content to be loaded and cached.
     * @param cacheKey The key used to identify the cached content.
     * @param cache An optional [Cache] instance. If null, no caching will be performed.
     * @param cachePolicy The policy to apply. Defaults to [CachePolicy.AUTO].
     * @param request A lambda that performs the network request and returns the content.
     * @return The loaded content of type T.
     */
    suspend inline fun <reified T> loadContent(
        cacheKey: String = "",
        cache: Cache<T>? = null,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        crossinline request: () -> T,
    ): T {
        // Try to get the content from the memory or disk cache
        val content: T? = cache?.let {
            // Memory entries skip the maxAge check; only disk entries are aged.
            val cachedContent = it.memoryCache[cacheKey]?.let { memoryContent ->
                Logger.d("cache: ${cacheKey} - memoryCache")
                memoryContent as T
            } ?: run {
                try {
                    // Null means no disk entry. Under AUTO, an entry written at 1000 with maxAge
                    // 300 is used until 1299; ONLY_CACHE accepts any age.
                    val modifiedAt = it.diskCache.modifiedAt(cacheKey)
                    // Check if the cache entry is still valid
                    if (modifiedAt != null &&
                        // Either we are only using the cache or it has not expired yet
                        (cachePolicy == CachePolicy.ONLY_CACHE || (it.deviceUtils.currentTime - modifiedAt < it.maxAge))
                    ) {
                        Logger.d("cache: ${cacheKey} - diskCache yes")
                        val encodedContent =
                            it.diskCache.read(it.diskCache.getPathComponent(cacheKey))
                        val diskContent: T? = when (encodedContent) {
                            null -> null
                            else -> {
                                val jsonScreensContent = encodedContent.decodeToString()
                                JsonByteSerializer.json.decodeFromString(jsonScreensContent)
                            }
                        }
                        // Promotes the disk hit so later calls skip the disk read and decoding.
                        diskContent?.let { cache.memoryCache[cacheKey] = diskContent }

                        diskContent
                    } else {
                        Logger.d("cache: ${cacheKey} - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    // A read or decode failure counts as a miss and leads to the network request.
                    Logger.e("Error reading cache: $cacheKey", e)
                    null
                }
            }
            cachedContent
        }

        // IGNORE_CACHE discards the lookup; ONLY_CACHE still falls back to the network when
        // nothing is cached.
        return when (cachePolicy) {
            // Always fetch fresh content from the network
            CachePolicy.IGNORE_CACHE -> loadContentFromNetwork(cacheKey, cache, request)
            // Return cached content if found, otherwise fetch it from the network
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> content ?: loadContentFromNetwork(cacheKey, cache, request)
        }
    }

    suspend inline fun <reified T> loadContentFromNetwork(
        cacheKey: String,
        cache: Cache<T>?,
        crossinline request: () -> T,
    ): T {
        // If this throws, neither cache is touched.
        val result = request()

        Logger.d("loadContent ($cacheKey) from network new data")
        // Cache the new content
        cache?.run {
            // Stored in memory before encoding, so a failed disk write still leaves the fresh
            // value there.
            memoryCache[cacheKey] = result
            try {
                val encodedContent = JsonByteSerializer.json.encodeToString(result)
                    ?.encodeToByteArray()
                encodedContent?.let { diskCache.write(cacheKey, it) }
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return result
    }
}
