package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache
import be.misafen.library.editorial.utils.NoTopicsException
import be.misafen.library.editorial.utils.NoWidgetsException

import io.ktor.utils.io.core.toByteArray

import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Loads the topics and the widgets of a section or region, reading them from the memory and disk
 * caches before going to the network, and then stores the fresh data in those caches.
 */
class EditorialManager(
    private val restManager: EditorialRestManager,
    private val regionsManager: RegionsManager,
    private val editorialCache: EditorialCache,
) {

    // region Topics
    /**
     * Loads the topics (vignettes) of a section from the network or cache, depending on the [cachePolicy].
     */
    suspend fun loadTopicsWithoutPanel(
        section: Section,
        cachePolicy: CachePolicy
    ): List<Section> {
        val region = Region.from(section.options.topicsUrl) ?: regionsManager.getDefaultTopicsRegion()
        if (region != null) {
            // Region id and name are joined with no separator, and the same key is used for the
            // memory map and the disk file.
            val id = "${region.id}${region.name}"
            val cache = editorialCache.sectionsList
            // First try the memory cache, then the disk cache if it is still fresh
            @Suppress("UNCHECKED_CAST")
            val fromCache: List<Section>? = if (cache != null) {
                val inMemory = cache.memoryCache[id]
                if (inMemory != null) {
                    Logger.d("cache: $id - memoryCache")
                    // A memory entry that is not a List gives null here, and the disk cache is not
                    // tried after that.
                    inMemory as? List<Section>
                } else {
                    try {
                        val modifiedAt = cache.diskCache.modifiedAt(id)
                        // A disk copy is used only when its age is under maxAge, except with
                        // ONLY_CACHE, which takes it whatever its age. With maxAge 3600 and
                        // currentTime - modifiedAt = 4000, AUTO skips the file but ONLY_CACHE
                        // reads it.
                        if (modifiedAt != null &&
                            (cachePolicy == CachePolicy.ONLY_CACHE ||
                                cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                        ) {
                            Logger.d("cache: $id - diskCache yes")
                            val diskCache = cache.diskCache
                            val decoded = diskCache.read(diskCache.getPathComponent(id))?.let { bytes ->
                                val json: StringFormat = JsonByteSerializer.json
                                json.decodeFromString<List<Section>?>(String(bytes, Charsets.UTF_8))
                            }
                            if (decoded != null) {
                                // The disk hit is kept in memory so later calls skip the disk
                                // read.
                                cache.memoryCache[id] = decoded
                            }
                            decoded
                        } else {
                            Logger.d("cache: $id - diskCache no")
                            null
                        }
                    } catch (e: Exception) {
                        Logger.e("Error reading cache: $id", e)
                        null
                    }
                }
            } else {
                null
            }
            val loadedContent = when (cachePolicy) {
                // IGNORE_CACHE always goes to the network, even when a cached copy was found
                // above.
                CachePolicy.IGNORE_CACHE -> restManager.loadMenu(region).sections
                CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                    if (fromCache != null) {
                        // A cache hit returns here, so nothing is written back and the file's
                        // timestamp stays unchanged.
                        return fromCache
                    }
                    // With no cached copy, ONLY_CACHE also loads from the network.
                    restManager.loadMenu(region).sections
                }
            }
            Logger.d("loadContent ($id) from network new data")
            if (cache != null) {
                // Memory is updated before the disk write, so a failed write still leaves the
                // fresh list in memory.
                cache.memoryCache[id] = loadedContent
                try {
                    val diskCache = cache.diskCache
                    val json: StringFormat = JsonByteSerializer.json
                    diskCache.write(id, json.encodeToString<List<Section>>(loadedContent).toByteArray())
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $id", e)
                }
            }
            return loadedContent
        } else {
            // Thrown when the section has no usable topics URL and there is no default topics
            // region.
            throw NoTopicsException()
        }
    }
    // endregion Topics

    // region Widget

    suspend fun loadWidgets(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): List<Widget> {
        // The section's own widgets URL takes priority over the default widgets region.
        val region = Region.from(section.options.widgetsUrl)
            ?: regionsManager.getDefaultWidgetsRegion()
        if (region != null) {
            return loadWidgets(region, cachePolicy)
        } else {
            throw NoWidgetsException()
        }
    }

    /**
     * The cache is checked and filled the same way as for topics, but in the widgets cache under
     * the same id format.
     */
    suspend fun loadWidgets(
        region: Region,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): List<Widget> {
        val id = "${region.id}${region.name}"
        val cache = editorialCache.widgetsList
        // First try the memory cache, then the disk cache if it is still fresh
        @Suppress("UNCHECKED_CAST")
        val fromCache: List<Widget>? = if (cache != null) {
            val inMemory = cache.memoryCache[id]
            if (inMemory != null) {
                Logger.d("cache: $id - memoryCache")
                inMemory as? List<Widget>
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(id)
                    if (modifiedAt != null &&
                        (cachePolicy == CachePolicy.ONLY_CACHE ||
                            cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $id - diskCache yes")
                        val diskCache = cache.diskCache
                        val decoded = diskCache.read(diskCache.getPathComponent(id))?.let { bytes ->
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<List<Widget>?>(String(bytes, Charsets.UTF_8))
                        }
                        if (decoded != null) {
                            cache.memoryCache[id] = decoded
                        }
                        decoded
                    } else {
                        Logger.d("cache: $id - diskCache no")
                        null
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $id", e)
                    null
                }
            }
        } else {
            null
        }
        val loadedContent = when (cachePolicy) {
            CachePolicy.IGNORE_CACHE -> restManager.loadMenuWidgets(region)
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                if (fromCache != null) {
                    return fromCache
                }
                restManager.loadMenuWidgets(region)
            }
        }
        Logger.d("loadContent ($id) from network new data")
        if (cache != null) {
            cache.memoryCache[id] = loadedContent
            try {
                val diskCache = cache.diskCache
                val json: StringFormat = JsonByteSerializer.json
                diskCache.write(id, json.encodeToString<List<Widget>>(loadedContent).toByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $id", e)
            }
        }
        return loadedContent
    }
    // endregion Widget

}
