package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache

import io.ktor.utils.io.core.toByteArray

import kotlin.text.Charsets

import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class EditorialManager {

    /**
     * Must be assigned before either load is called; reading an unset lateinit property throws.
     */
    private lateinit var restManager: EditorialRestManager

    private lateinit var editorialCache: EditorialCache

    // -- Section Details

    suspend fun loadSectionDetailsForTaxonomy(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        page: Int = 0,
        sortByPubDate: Boolean = false
    ): SectionDetails {
        // The page is part of the key, so each page is cached separately.
        val cacheKey = getSectionCacheKey(section = section, page = page)

        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache if it is still fresh (or if only the cache may be used)
        val cachedDetails: SectionDetails? = if (cache != null) {
            // A memory hit is returned without any age check. An entry of another type casts to
            // null and counts as a miss.
            val inMemory = cache.memoryCache[cacheKey]
            if (inMemory != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                inMemory as? SectionDetails
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(cacheKey)
                    // Under ONLY_CACHE a disk entry of any age is accepted; otherwise an entry
                    // aged exactly maxAge is already stale.
                    if (modifiedAt != null &&
                        (cachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(cacheKey))
                        val fromDisk: SectionDetails? = if (bytes != null) {
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(String(bytes, 0, bytes.size, Charsets.UTF_8))
                        } else {
                            null
                        }
                        if (fromDisk != null) {
                            cache.memoryCache[cacheKey] = fromDisk
                        }
                        fromDisk
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    // Any read or decode failure is logged and treated as a miss, so the network
                    // is used instead.
                    Logger.e("Error reading cache: $cacheKey", e)
                    null
                }
            }
        } else {
            // Without a cache every call goes to the network and nothing is stored.
            null
        }

        // IGNORE_CACHE still runs the lookup above, which may copy a disk entry into memory, but
        // its result is discarded. ONLY_CACHE with nothing cached still reaches the network.
        val request =
            if (cachePolicy == CachePolicy.IGNORE_CACHE || cachedDetails == null) {
                val response = restManager.loadSectionDetailsForTaxonomy(section, section.id, page, sortByPubDate)
                Logger.d("loadContent ($cacheKey) from network new data")

                // Inject in cache
                if (cache != null) {
                    // Memory is updated before the disk write, so it keeps the fresh response even
                    // if the write below fails.
                    cache.memoryCache[cacheKey] = response
                    try {
                        val diskCache = cache.diskCache
                        val json: StringFormat = JsonByteSerializer.json
                        val bytes = json.encodeToString<SectionDetails>(response).toByteArray(Charsets.UTF_8)
                        diskCache.write(cacheKey, bytes)
                    } catch (e: Exception) {
                        // A failed disk write does not fail the load; the network response is
                        // still returned.
                        Logger.e("Error reading cache: $cacheKey", e)
                    }
                }

                response
            } else {
                cachedDetails
            }


        return request
    }


    /**
     * Same lookup and storage rules as loadSectionDetailsForTaxonomy, keyed by section id, target
     * and page.
     */
    suspend fun loadSectionDetailsForId(
        region: Region,
        sectionId: String,
        target: String,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        page: Int = 0
    ): SectionDetails {
        val cacheKey = getSectionCacheKey(sectionId = sectionId, target = target, page = page)

        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache if it is still fresh (or if only the cache may be used)
        val cachedDetails: SectionDetails? = if (cache != null) {
            val inMemory = cache.memoryCache[cacheKey]
            if (inMemory != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                inMemory as? SectionDetails
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(cacheKey)
                    if (modifiedAt != null &&
                        (cachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(cacheKey))
                        val fromDisk: SectionDetails? = if (bytes != null) {
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<SectionDetails?>(String(bytes, 0, bytes.size, Charsets.UTF_8))
                        } else {
                            null
                        }
                        if (fromDisk != null) {
                            cache.memoryCache[cacheKey] = fromDisk
                        }
                        fromDisk
                    } else {
                        Logger.d("cache: $cacheKey - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                    null
                }
            }
        } else {
            null
        }

        val request =
            if (cachePolicy == CachePolicy.IGNORE_CACHE || cachedDetails == null) {
                val response = restManager.loadSectionDetailsForId(
                    region,
                    sectionId,
                    target,
                    page
                )
                Logger.d("loadContent ($cacheKey) from network new data")

                // Inject in cache
                if (cache != null) {
                    cache.memoryCache[cacheKey] = response
                    try {
                        val diskCache = cache.diskCache
                        val json: StringFormat = JsonByteSerializer.json
                        val bytes = json.encodeToString<SectionDetails>(response).toByteArray(Charsets.UTF_8)
                        diskCache.write(cacheKey, bytes)
                    } catch (e: Exception) {
                        Logger.e("Error reading cache: $cacheKey", e)
                    }
                }

                response
            } else {
                cachedDetails
            }

        return request
    }
}
