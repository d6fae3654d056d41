package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.text.Charsets

class EditorialManager(
    private val restManager: EditorialRestManager,
    private val editorialCache: EditorialCache,
) {

    suspend fun loadSectionDetailsForTaxonomyTerm(
        region: Region,
        id: String,
        cachePolicy: CachePolicy,
        page: Int,
    ): SectionDetails {
        val cacheKey = getSectionCacheKey(id, page = page)
        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache while it is fresh enough (always for ONLY_CACHE)
        var jsonFileCache: SectionDetails? = null
        if (cache != null) {
            val memoryItem = cache.memoryCache.get(cacheKey)
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                // An entry of another type becomes null here and is treated as a miss.
                jsonFileCache = memoryItem as? SectionDetails
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(cacheKey)
                    // A disk entry is fresh while its age is below maxAge. For example, if it was
                    // modified at 100, the current time is 150 and maxAge is 60, its age is 50, so
                    // it is used.
                    if (modifiedAt != null &&
                        (cachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(cacheKey))
                        jsonFileCache = if (bytes != null) {
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(String(bytes, Charsets.UTF_8))
                        } else {
                            null
                        }
                        if (jsonFileCache != null) {
                            cache.memoryCache.set(cacheKey, jsonFileCache)
                        }
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    jsonFileCache = null
                }
            }
        }

        // IGNORE_CACHE still runs the lookup above, and a disk hit is still promoted to memory,
        // but its result is then discarded. ONLY_CACHE still falls back to the network when
        // nothing is cached.
        if (cachePolicy == CachePolicy.IGNORE_CACHE || jsonFileCache == null) {
            val data = restManager.loadSectionDetailsForTaxonomy(region, id, page)
            Logger.d("loadContent ($cacheKey) from network new data")
            if (cache != null) {
                // The memory entry is set before the disk write, so it survives a failed write.
                // Network errors are not caught and propagate to the caller.
                cache.memoryCache.set(cacheKey, data)
                try {
                    val diskCache = cache.diskCache
                    val json: StringFormat = JsonByteSerializer.json
                    val bytes = json.encodeToString<SectionDetails>(data).encodeToByteArray()
                    diskCache.write(cacheKey, bytes)
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                }
            }
            return data
        }
        return jsonFileCache
    }

    suspend fun loadSectionDetailsForArticle(
        article: Article,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        count: Int,
    ): SectionDetails {
        // Articles with an external URL, or without a main destination or section, get an empty
        // SectionDetails without touching the cache or the network.
        if (article.mainDestination.isBlank() || article.mainSection.isBlank() || article.extUrl.length > 0) {
            return SectionDetails("", "", "", "", "", "", articles = emptyList())
        }

        // The key depends only on the destination and count, so every article in the same
        // destination with the same count shares one cached list.
        val cacheKey = getSectionCacheKey(article.mainDestination, count = count)
        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache while it is fresh enough (always for ONLY_CACHE)
        var jsonFileCache: SectionDetails? = null
        if (cache != null) {
            val memoryItem = cache.memoryCache.get(cacheKey)
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                jsonFileCache = memoryItem as? SectionDetails
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(cacheKey)
                    if (modifiedAt != null &&
                        (cachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(cacheKey))
                        jsonFileCache = if (bytes != null) {
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(String(bytes, Charsets.UTF_8))
                        } else {
                            null
                        }
                        if (jsonFileCache != null) {
                            cache.memoryCache.set(cacheKey, jsonFileCache)
                        }
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    jsonFileCache = null
                }
            }
        }

        val sectionDetails: SectionDetails
        if (cachePolicy == CachePolicy.IGNORE_CACHE || jsonFileCache == null) {
            // One extra article is requested because the current one is filtered out below
            sectionDetails = restManager.loadSectionDetailsForArticle(article, count + 1)
            Logger.d("loadContent ($cacheKey) from network new data")
            if (cache != null) {
                cache.memoryCache.set(cacheKey, sectionDetails)
                try {
                    val diskCache = cache.diskCache
                    val json: StringFormat = JsonByteSerializer.json
                    val bytes = json.encodeToString<SectionDetails>(sectionDetails).encodeToByteArray()
                    diskCache.write(cacheKey, bytes)
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                }
            }
        } else {
            sectionDetails = jsonFileCache
        }

        // The shared list may include whichever article filled the cache, so each caller's own
        // article is removed here rather than before caching.
        val relatedArticles = sectionDetails.articles.filter { it != article }
        return SectionDetails(
            id = sectionDetails.id,
            breadcrumb = sectionDetails.breadcrumb,
            context = sectionDetails.context,
            description = sectionDetails.description,
            title = sectionDetails.title,
            link = sectionDetails.link,
            articles = relatedArticles.take(count),
        )
    }

}
