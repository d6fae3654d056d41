package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Stock
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class EditorialManager(
    private val restManager: EditorialRestManager,
    private val regionsManager: RegionsManager,
    private val editorialCache: EditorialCache
) {

    //region Forecasts

    /**
     * Load the [List] of [Weather] forecasts for a given query url.
     *
     * @param url: the url of the forecasts
     * @return the forecasts
     */
    suspend fun loadForecasts(url: String, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Weather> {
        val key = "forecasts"
        // A null cache disables both tiers, so every call goes to the network and its errors
        // propagate.
        val cache = editorialCache.forecasts

        // 1. checks the memory cache, then the disk cache if its data is unexpired (or ONLY_CACHE policy)
        val cachedData: List<Weather>? = if (cache != null) {
            // A memory hit is returned with no age check, so it stays valid for as long as the
            // memory cache keeps it.
            val memoryData = cache.memoryCache.get(key)
            if (memoryData != null) {
                Logger.d("cache: $key - memoryCache")
                // If the memory entry holds another type, the safe cast yields null and the call
                // goes to the network instead of failing.
                @Suppress("UNCHECKED_CAST")
                memoryData as? List<Weather>
            } else {
                // Any failure in the age lookup, read or JSON decoding is logged and treated as a
                // miss, never thrown.
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(key)
                    // ONLY_CACHE skips the age check, so stale disk data is still used; otherwise
                    // the age must be strictly below maxAge, e.g. maxAge 600 and modified 599 ago
                    // is used, 600 ago is not.
                    if (modifiedAt != null && (cachePolicy == CachePolicy.ONLY_CACHE
                                || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        val diskCache = cache.diskCache
                        val diskData = diskCache.read(diskCache.getPathComponent(key))?.let { bytes ->
                            JsonByteSerializer.json.decodeFromString<List<Weather>?>(String(bytes, Charsets.UTF_8))
                        }
                        if (diskData != null) {
                            // Promoting disk data to memory lets the next call skip both the disk
                            // read and the age check.
                            cache.memoryCache.set(key, diskData)
                        }
                        diskData
                    } else {
                        Logger.d("cache: $key - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $key", e)
                    null
                }
            }
        } else {
            null
        }

        // 2. the cache contains data and the policy allows to use it
        val useCache = when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> false
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> true
        }
        // ONLY_CACHE with nothing cached still falls through to the network; IGNORE_CACHE reads
        // the cache but always discards the result.
        if (useCache && cachedData != null) {
            return cachedData
        }

        // 3. Reads from network
        val newData = restManager.loadForecasts(url)

        Logger.d("loadContent ($key) from network new data")

        // 4. saves the new data to cache regardless of cache policy
        if (cache != null) {
            // Writing even under IGNORE_CACHE makes a forced reload refresh both tiers; a failed
            // disk write is only logged, and the network data is still returned.
            cache.memoryCache.set(key, newData)
            try {
                val diskCache = cache.diskCache
                diskCache.write(key, JsonByteSerializer.json.encodeToString(newData).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $key", e)
            }
        }

        //5. Returns network data
        return newData
    }

    //endregion

    //region Stock

    /**
     * Load the [Stock] for a given query url.
     *
     * @param url: the url of the stock
     * @return the stock
     */
    suspend fun loadStock(url: String, cachePolicy: CachePolicy = CachePolicy.AUTO): Stock {
        val key = "stock"
        val cache = editorialCache.stock

        // 1. checks the memory cache, then the disk cache if its data is unexpired (or ONLY_CACHE policy)
        val cachedData: Stock? = if (cache != null) {
            val memoryData = cache.memoryCache.get(key)
            if (memoryData != null) {
                Logger.d("cache: $key - memoryCache")
                memoryData as? Stock
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(key)
                    if (modifiedAt != null && (cachePolicy == CachePolicy.ONLY_CACHE
                                || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        val diskCache = cache.diskCache
                        val diskData = diskCache.read(diskCache.getPathComponent(key))?.let { bytes ->
                            JsonByteSerializer.json.decodeFromString<Stock?>(String(bytes, Charsets.UTF_8))
                        }
                        if (diskData != null) {
                            cache.memoryCache.set(key, diskData)
                        }
                        diskData
                    } else {
                        Logger.d("cache: $key - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $key", e)
                    null
                }
            }
        } else {
            null
        }

        // 2. the cache contains data and the policy allows to use it
        val useCache = when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> false
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> true
        }
        if (useCache && cachedData != null) {
            return cachedData
        }

        // 3. Reads from network
        val newData = restManager.loadStock(url)

        Logger.d("loadContent ($key) from network new data")

        // 4. saves the new data to cache regardless of cache policy
        if (cache != null) {
            cache.memoryCache.set(key, newData)
            try {
                val diskCache = cache.diskCache
                diskCache.write(key, JsonByteSerializer.json.encodeToString(newData).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $key", e)
            }
        }

        //5. Returns network data
        return newData
    }

    //endregion

    //region Cache Helpers

    private fun getSectionCacheKey(
        section: Section,
        page: Int? = null,
        count: Int? = null
    ): String {
        return getSectionCacheKey(section.id, section.target, page, count)
    }

    private fun getSectionCacheKey(
        id: String,
        target: String? = null,
        page: Int? = null,
        count: Int? = null
    ): String {
        // Key example: id "News", target "Home", page 2, count 20 gives
        // "news-home-page-2-count-20"; a blank target is omitted.
        var key = id

        if (!target.isNullOrBlank()) {
            key += "-$target"
        }

        if (page != null) {
            key += "-page-$page"
        }

        if (count != null) {
            key += "-count-$count"
        }

        // Lowercasing makes ids and targets that differ only in case share one cache entry.
        return key.lowercase()
    }

    //endregion

    //region Options

    private fun getBaseUrl(baseUrl: String?): String =
        if (baseUrl.isNullOrBlank()
            || !baseUrl.startsWith("http")
        ) regionsManager.defaultRegion.baseUrl
        else baseUrl

    //endregion
}
