package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Loads section details through a memory and disk cache, falling back to the
 * network according to the cache policy.
 */
class EditorialManager {
    private val restManager = EditorialRestManager()
    private val editorialCache = EditorialCache()

    /**
     * Returns cached details when the policy allows and a cached value exists, otherwise loads
     * this page from the network and stores it in both caches.
     */
    suspend fun loadSectionDetails(section: Section, cachePolicy: CachePolicy, page: Int): SectionDetails {
        val cacheKey = getSectionCacheKey(section = section, page = page)
        // When no section cache is configured, nothing is read or stored and every call goes to
        // the network.
        val sectionCache = editorialCache.sectionDetails
        var networkResult: SectionDetails? = null
        // Set on a memory hit so the disk is not read for the same key.
        var diskMemoryChecked = false

        /* Check disk / memory cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey]?.let { memoryConfigured ->
                Logger.d("cache: $cacheKey - memoryCache")
                // An entry of another type becomes null here, and the disk is still skipped, so
                // the network is used.
                networkResult = memoryConfigured as? SectionDetails
                diskMemoryChecked = true
            }

            if (!diskMemoryChecked) {
                networkResult = try {
                    val diskLastModified = cache.diskCache.modifiedAt(cacheKey)
                    /* Is valid data in the disk cache ? */
                    val validCache = diskLastModified != null &&
                            (cachePolicy == CachePolicy.ONLY_CACHE ||
                                    cache.deviceUtils.currentTime - diskLastModified < cache.maxAge)
                    if (validCache) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val cached = diskCache.read(diskCache.getPathComponent(cacheKey))?.let { bytes ->
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(bytes.decodeToString())
                        }
                        if (cached != null) {
                            // Copying the disk hit into memory lets the next call skip the disk
                            // read.
                            cache.memoryCache[cacheKey] = cached
                        }
                        cached
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                        null
                    }

                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    null
                }
            }
        }

        /* Load from network, unless a cached value may be used */
        val result = when (cachePolicy) {
            // The return leaves the function, so a cached value is not written back. ONLY_CACHE
            // still loads from the network when nothing was cached.
            CachePolicy.AUTO,
            CachePolicy.ONLY_CACHE -> networkResult?.let { return it } ?: restManager.loadSectionDetails(
                section = section,
                page = page
            )

            // The result is still written to both caches below.
            CachePolicy.IGNORE_CACHE -> restManager.loadSectionDetails(section = section, page = page)
        }

        Logger.d("loadContent ($cacheKey) from network new data")

        /* Save to cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey] = result
            // The memory cache is already updated. A disk failure is only logged, and the result
            // is still returned.
            try {
                val diskCache = cache.diskCache
                val json: StringFormat = JsonByteSerializer.json
                diskCache.write(cacheKey, json.encodeToString(result).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return result
    }

    /**
     * Same flow as loadSectionDetails, but keyed and loaded by article count instead of page.
     */
    suspend fun loadSectionDetailsWithCount(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        count: Int
    ): SectionDetails {
        val cacheKey = getSectionCacheKey(section = section, count = count)
        val sectionCache = editorialCache.sectionDetails
        var networkResult: SectionDetails? = null
        var diskMemoryChecked = false

        /* Check disk / memory cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey]?.let { memoryConfigured ->
                Logger.d("cache: $cacheKey - memoryCache")
                networkResult = memoryConfigured as? SectionDetails
                diskMemoryChecked = true
            }

            if (!diskMemoryChecked) {
                networkResult = try {
                    val diskLastModified = cache.diskCache.modifiedAt(cacheKey)
                    /* Is valid data in the disk cache ? */
                    val validCache = diskLastModified != null &&
                            (cachePolicy == CachePolicy.ONLY_CACHE ||
                                    cache.deviceUtils.currentTime - diskLastModified < cache.maxAge)
                    if (validCache) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val cached = diskCache.read(diskCache.getPathComponent(cacheKey))?.let { bytes ->
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(bytes.decodeToString())
                        }
                        if (cached != null) {
                            cache.memoryCache[cacheKey] = cached
                        }
                        cached
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                        null
                    }

                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    null
                }
            }
        }

        /* Load from network, unless a cached value may be used */
        val result = when (cachePolicy) {
            // The return skips the save step. ONLY_CACHE falls back to the network on a miss.
            CachePolicy.AUTO,
            CachePolicy.ONLY_CACHE -> networkResult?.let { return it } ?: restManager.loadSectionDetailsWithCount(
                section = section,
                maxArticles = count
            )

            CachePolicy.IGNORE_CACHE -> restManager.loadSectionDetailsWithCount(section = section, maxArticles = count)
        }

        Logger.d("loadContent ($cacheKey) from network new data")

        /* Save to cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey] = result
            try {
                val diskCache = cache.diskCache
                val json: StringFormat = JsonByteSerializer.json
                diskCache.write(cacheKey, json.encodeToString(result).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return result
    }

}
