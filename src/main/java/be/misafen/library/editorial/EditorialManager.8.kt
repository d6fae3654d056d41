package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Loads editorial content by checking memory first, then disk, then the network, and writes
 * network results back to both caches.
 */
class EditorialManager(
    private val restManager: EditorialRestManager,
    private val editorialCache: EditorialCache
) {

    /**
     * Get a list of [Video] of the given [section], with a pagination.
     *
     * @param section The section we want the list of videos from.
     * @param cachePolicy Which cache policy to use.
     * @param page Which page we want to retrieve.
     * @return A list of video.
     */
    @Suppress("SwallowedException")
    suspend fun loadVideosWithPage(
        section: Section,
        cachePolicy: CachePolicy,
        page: Int
    ): List<Video>? {
        // The key combines section and page, so each page is cached and expires on its own.
        val cacheKey = getSectionCacheKey(section, page)
        val sectionVideosCache = editorialCache.videosList
        var cacheItem: List<Video>? = null
        if (sectionVideosCache != null) {

            // try in-memory cache
            val memoryItem = sectionVideosCache.memoryCache.get(key = cacheKey)
            // A memory hit is never checked against maxAge or the policy. If it is not a
            // List<Video>, the safe cast leaves cacheItem null.
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                cacheItem = memoryItem as? List<Video>
            } else {
                // try cache on disk
                try {
                    val modified = sectionVideosCache.diskCache.modifiedAt(key = cacheKey)
                    // The disk copy counts only if it exists and, unless the policy is ONLY_CACHE,
                    // is younger than maxAge. The check is strict: with a maxAge of 600, a file
                    // written 599 time units ago is used and one written 600 ago is not.
                    if (modified != null &&
                        (
                                cachePolicy == CachePolicy.ONLY_CACHE
                                        || sectionVideosCache.deviceUtils.currentTime - modified < sectionVideosCache.maxAge
                                )
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        cacheItem = sectionVideosCache.diskCache.read(
                            path = sectionVideosCache.diskCache.getPathComponent(key = cacheKey)
                        )?.let { byteArray ->
                            JsonByteSerializer.json.decodeFromString<List<Video>?>(
                                String(byteArray, Charsets.UTF_8)
                            )
                        }
                        // Only a decoded value that is not null is copied to memory, so later
                        // calls skip the disk.
                        cacheItem?.let {
                            sectionVideosCache.memoryCache[cacheKey] = it
                        }
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    // A failed read or a JSON decode error counts as a cache miss rather than an
                    // error for the caller.
                    cacheItem = null
                }
            }
        }

        // only a forced refresh skips a cached value
        when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> Unit
            // When nothing is cached, every policy goes on to the network, ONLY_CACHE included.
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cacheItem?.let { return it }
        }

        val videos = restManager.loadVideoList(section = section, page = page)
        Logger.d("loadContent ($cacheKey) from network new data")
        if (sectionVideosCache != null) {
            // Memory is updated before the disk write, so a failed write still leaves the fresh
            // value in memory for this session.
            sectionVideosCache.memoryCache[cacheKey] = videos
            try {
                sectionVideosCache.diskCache.write(
                    path = cacheKey,
                    byteArray = JsonByteSerializer.json.encodeToString(videos).encodeToByteArray()
                )
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return videos
    }

    /**
     * Load weather.
     *
     * @param url The URL to load.
     * @param cachePolicy Which cache policy to use.
     * @return The weather information
     */
    @Suppress("SwallowedException")
    suspend fun loadWeather(
        url: String,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): Weather? {
        // This single fixed key ignores url, so a cached value is returned whichever url is
        // passed.
        val cacheKey = "weather"
        val sectionWeatherCache = editorialCache.weather
        var cacheItem: Weather? = null
        if (sectionWeatherCache != null) {

            // try in-memory cache
            val memoryItem = sectionWeatherCache.memoryCache.get(key = cacheKey)
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                cacheItem = memoryItem as? Weather
            } else {
                // try cache on disk
                try {
                    val modified = sectionWeatherCache.diskCache.modifiedAt(key = cacheKey)
                    // Same freshness rule as for videos: ONLY_CACHE takes any stored copy, other
                    // policies need one younger than maxAge.
                    if (modified != null &&
                        (
                                cachePolicy == CachePolicy.ONLY_CACHE
                                        || sectionWeatherCache.deviceUtils.currentTime - modified < sectionWeatherCache.maxAge
                                )
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        cacheItem = sectionWeatherCache.diskCache.read(
                            path = sectionWeatherCache.diskCache.getPathComponent(
                                key = cacheKey
                            )
                        )?.let { byteArray ->
                            JsonByteSerializer.json.decodeFromString<Weather?>(
                                String(byteArray, Charsets.UTF_8)
                            )
                        }
                        cacheItem?.let {
                            sectionWeatherCache.memoryCache[cacheKey] = it
                        }
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    cacheItem = null
                }
            }
        }

        // only a forced refresh skips a cached value
        when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> Unit
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cacheItem?.let { return it }
        }

        val weather = restManager.loadWeather(url = url)
        Logger.d("loadContent ($cacheKey) from network new data")
        if (sectionWeatherCache != null) {
            sectionWeatherCache.memoryCache[cacheKey] = weather
            try {
                sectionWeatherCache.diskCache.write(
                    path = cacheKey,
                    byteArray = JsonByteSerializer.json.encodeToString(weather).encodeToByteArray()
                )
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return weather
    }

}
