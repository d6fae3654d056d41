/*
 * Fetches per-user recommendation lists and the theme list through the REST manager, and keeps
 * each list in a two-level cache (memory, then JSON on disk) under its own string key. Each
 * recommendation loader reads the login id from the user manager and returns an empty list when
 * nobody is logged in. It then uses the cache policy to choose between the cached list and a
 * network call, and passes every network result to saveCache. loadThemes also marks the themes
 * stored in the user's profile as selected. sendThemes posts a theme choice and logs in again with
 * the token the server returns.
 */
package be.misafen.library.recommendations

import be.misafen.library.core.caches.Cache
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.recommendations.entity.Theme
import be.misafen.library.recommendations.rest.RecommendationsCache
import be.misafen.library.recommendations.rest.RecommendationsRestManager
import be.misafen.library.recommendations.section.composer.SectionArticleRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionMyArticlesRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionMyVideosRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionRecommendationsController
import be.misafen.library.recommendations.section.composer.SectionVideosRecommendationsController
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.TokenCredentials
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The suppression covers the cast of memory-cache values to List<T> in loadCache; because of type
 * erasure, only the List type is checked at run time, not its element type.
 */
@Suppress("UNCHECKED_CAST")
class RecommendationsManager(
    private val restManager: RecommendationsRestManager,
    private val userManager: UserManager,
    private val deviceUtils: DeviceUtilsInterface,
    private val recommendationsCache: RecommendationsCache,
) {
    /**
     * Returns null without calling the network when no user is logged in; otherwise returns
     * whatever restManager.hit gives for this article and login id.
     */
    suspend fun hit(article: Article): String? {
        return restManager.hit(article, userManager.login?.loginId ?: return null)
    }

    /**
     * With IGNORE_CACHE the network is always called and its result overwrites the
     * "recommendation" entry. With AUTO or ONLY_CACHE a list found by loadCache is returned, and
     * only a miss leads to a network call, so ONLY_CACHE can still reach the network.
     */
    suspend fun loadRecommendations(rows: Int, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Article> {
        val loginId = userManager.login?.loginId ?: return emptyList()

        val cache = recommendationsCache.recommendations
        // A memory hit counts under any policy; a disk entry counts at any age under ONLY_CACHE,
        // but under AUTO only while it is younger than the cache's maxAge.
        val cachedData = cache.loadCache<Article>("recommendation", cachePolicy)

        return when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadRecommendations(loginId, rows)
                Logger.d("loadContent (recommendation) from network new data")
                cache.saveCache("recommendation", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                // An empty cached list is not null, so it is returned as is; only a missing, stale
                // or unreadable entry triggers the fetch.
                cachedData ?: run {
                    val data = restManager.loadRecommendations(loginId, rows)
                    Logger.d("loadContent (recommendation) from network new data")
                    cache.saveCache("recommendation", data)
                    data
                }
            }
        }
    }

    /**
     * Same flow as loadRecommendations, using the key "recommendation-videos" and
     * restManager.loadRecommendationsMyVideos.
     */
    suspend fun loadRecommendationsMyVideos(rows: Int, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Article> {
        val loginId = userManager.login?.loginId ?: return emptyList()

        val cache = recommendationsCache.recommendations
        val cachedData = cache.loadCache<Article>("recommendation-videos", cachePolicy)

        return when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadRecommendationsMyVideos(loginId, rows)
                Logger.d("loadContent (recommendation-videos) from network new data")
                cache.saveCache("recommendation-videos", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                cachedData ?: run {
                    val data = restManager.loadRecommendationsMyVideos(loginId, rows)
                    Logger.d("loadContent (recommendation-videos) from network new data")
                    cache.saveCache("recommendation-videos", data)
                    data
                }
            }
        }
    }

    /**
     * Same flow as loadRecommendations, using the key "recommendation-video" and
     * restManager.loadRecommendationsVideo.
     */
    suspend fun loadRecommendationsVideo(rows: Int, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Article> {
        val loginId = userManager.login?.loginId ?: return emptyList()

        val cache = recommendationsCache.recommendations
        // This key is separate from the one used by loadRecommendationsMyVideos, so a hit returns
        // only this method's list.
        val cachedData = cache.loadCache<Article>("recommendation-video", cachePolicy)

        return when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadRecommendationsVideo(loginId, rows)
                Logger.d("loadContent (recommendation-videos) from network new data")
                cache.saveCache("recommendation-video", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                cachedData ?: run {
                    val data = restManager.loadRecommendationsVideo(loginId, rows)
                    Logger.d("loadContent (recommendation-videos) from network new data")
                    cache.saveCache("recommendation-video", data)
                    data
                }
            }
        }
    }

    /**
     * Same flow as loadRecommendations, using the key "recommendation-article" and
     * restManager.loadRecommendationsArticle.
     */
    suspend fun loadRecommendationsArticle(rows: Int, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Article> {
        val loginId = userManager.login?.loginId ?: return emptyList()

        val cache = recommendationsCache.recommendations
        // This key is separate from those of loadRecommendations and loadRecommendationsMyArticles,
        // so a hit returns only this method's list.
        val cachedData = cache.loadCache<Article>("recommendation-article", cachePolicy)

        return when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadRecommendationsArticle(loginId, rows)
                Logger.d("loadContent (recommendation) from network new data")
                cache.saveCache("recommendation-article", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                cachedData ?: run {
                    val data = restManager.loadRecommendationsArticle(loginId, rows)
                    Logger.d("loadContent (recommendation) from network new data")
                    cache.saveCache("recommendation-article", data)
                    data
                }
            }
        }
    }

    /**
     * Same flow as loadRecommendations, using the key "recommendation-my-articles" and
     * restManager.loadRecommendationsMyArticles.
     */
    suspend fun loadRecommendationsMyArticles(rows: Int, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Article> {
        val loginId = userManager.login?.loginId ?: return emptyList()

        val cache = recommendationsCache.recommendations
        val cachedData = cache.loadCache<Article>("recommendation-my-articles", cachePolicy)

        return when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadRecommendationsMyArticles(loginId, rows)
                Logger.d("loadContent (recommendation) from network new data")
                cache.saveCache("recommendation-my-articles", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                cachedData ?: run {
                    val data = restManager.loadRecommendationsMyArticles(loginId, rows)
                    Logger.d("loadContent (recommendation) from network new data")
                    cache.saveCache("recommendation-my-articles", data)
                    data
                }
            }
        }
    }

    /**
     * Unlike the recommendation loaders, this needs no login; it uses the separate themes cache
     * under the key "themes".
     */
    suspend fun loadThemes(cachePolicy: CachePolicy = CachePolicy.AUTO): List<Theme> {
        val cache = recommendationsCache.themes
        val cachedData = cache.loadCache<Theme>("themes", cachePolicy)

        val finalData = when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> {
                val data = restManager.loadThemes()
                Logger.d("loadContent (themes) from network new data")
                cache.saveCache("themes", data)
                data
            }
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                cachedData ?: run {
                    val data = restManager.loadThemes()
                    Logger.d("loadContent (themes) from network new data")
                    cache.saveCache("themes", data)
                    data
                }
            }
        }

        // The profile stores chosen theme ids as one comma-separated string, for example "3,7"
        // splits into ["3", "7"]. The split does no trimming, so "3, 7" gives " 7", which matches
        // no id.
        val selectedThemes = userManager.profile?.contact?.freeData?.thematique?.split(",")
        // When any link in the profile chain is null, the selected flags are left untouched.
        if (selectedThemes != null) {
            // Every theme's flag is overwritten, so with ["3","7"] theme 7 becomes true and theme
            // 5 becomes false, even if it was true before.
            finalData.forEach { theme -> theme.selected = theme.id in selectedThemes }
        }

        return finalData
    }

    /**
     * Returns false without a request when there is no login token.
     */
    suspend fun sendThemes(themes: List<Theme>): Boolean {
        val loginToken = userManager.login?.loginToken ?: return false

        // An exception thrown by the request propagates to the caller, so the login step below is
        // skipped.
        val newToken = restManager.sendThemes(loginToken, themes)

        // The user manager is logged in again with the token returned for the theme update. The
        // method then returns true whatever this call does.
        userManager.login(TokenCredentials(newToken))

        return true
    }

    // Reads the entry from the memory cache, then from the disk cache if it is fresh enough
    // (or if only the cache may be used).
    private inline fun <reified T> Cache<List<T>>?.loadCache(key: String, cachePolicy: CachePolicy): List<T>? {
        // A null cache counts as a miss, so the caller falls through to the network.
        val cache = this ?: return null
        val memoryData = cache.memoryCache.get(key)
        // A memory entry is returned without any age check. If the stored value is not a List, the
        // safe cast yields null and the disk is not consulted.
        if (memoryData != null) {
            Logger.d("cache: $key - memoryCache")
            return memoryData as? List<T>
        }
        return try {
            val modifiedAt = cache.diskCache.modifiedAt(key)
            // Example: with maxAge 600 and modifiedAt 1000, currentTime 1500 gives 500 < 600 and
            // the entry is fresh. At 1700 it gives 700 and the entry is a miss under AUTO, though
            // still a hit under ONLY_CACHE.
            if (modifiedAt != null &&
                (cachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
            ) {
                Logger.d("cache: $key - diskCache yes")
                val diskCache = cache.diskCache
                val bytes = diskCache.read(diskCache.getPathComponent(key))
                val data = if (bytes != null) {
                    val json = JsonByteSerializer.json
                    // The JSON is decoded as a nullable list, so a stored JSON null yields null
                    // and counts as a miss.
                    json.decodeFromString<List<T>?>(bytes.decodeToString())
                } else {
                    null
                }
                // A list read from disk is copied into memory, so the next call returns it without
                // reading the disk or checking its age.
                if (data != null) {
                    cache.memoryCache.set(key, data)
                }
                data
            } else {
                Logger.d("cache: $key - diskCache no")
                null
            }
        } catch (e: Exception) {
            Logger.e("Error reading cache: $key", e)
            null
        }
    }

    // Stores the entry in the memory cache and serializes it to the disk cache.
    private inline fun <reified T> Cache<List<T>>?.saveCache(key: String, data: List<T>) {
        val cache = this ?: return
        // The memory entry is set before serialization, so it stays in place even if encoding or
        // the disk write throws. Such failures are only logged, and the caller still returns the
        // fetched data.
        cache.memoryCache.set(key, data)
        try {
            val diskCache = cache.diskCache
            val json = JsonByteSerializer.json
            val encoded = json.encodeToString<List<T>>(data)
            val bytes = encoded.encodeToByteArray()
            diskCache.write(key, bytes)
        } catch (e: Exception) {
            Logger.e("Error reading cache: $key", e)
        }
    }

    // Intentionally empty; it only references the section controller classes.
    @Suppress("unused")
    fun doNotCall(
        p1: SectionRecommendationsController,
        p2: SectionVideosRecommendationsController,
        p3: SectionMyVideosRecommendationsController,
        p4: SectionMyArticlesRecommendationsController,
        p5: SectionArticleRecommendationsController,
    ) {
    }
}
