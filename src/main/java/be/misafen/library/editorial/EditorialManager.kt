package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.Defcon
import be.misafen.library.editorial.entity.Menu
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.rest.dpi.DPIAPIEndpoint
import be.misafen.library.editorial.utils.EditorialCache
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import io.ktor.utils.io.core.toByteArray
import kotlin.text.Charsets
import java.util.Locale

class EditorialManager internal constructor(
    private val restManager: EditorialRestManager,
    private val regionsManager: RegionsManager,
    private val editorialCache: EditorialCache,
    private val config: ConfigWrapper,
) {

    private val endpoint = DPIAPIEndpoint(config)

    /**
     * Being an object, this holder is shared by every EditorialManager instance, so the last menu
     * loaded by any of them sets the defcon level.
     */
    private object ThreadSafeHolder {
        var defcon: Defcon = Defcon.NORMAL
    }

    /**
     * Get the last retrieved defcon level. In case there is no defcon level, this function will return the normal defcon level
     * and not return null.
     *
     * The defcon level is set to the one of the last loaded menu.
     *
     * @return The defcon level
     */
    fun getDefcon(): Defcon {
        return ThreadSafeHolder.defcon
    }

    /**
     * Reset the defcon level to the [Defcon.NORMAL] level.
     */
    fun resetDefcon() {
        ThreadSafeHolder.defcon = Defcon.NORMAL
    }

    /**
     * Retrieve default sections. This function will load a list of sections for the default region.
     * The default region is taken from the editorial configuration.
     *
     * @param cachePolicy Whether to use the cache
     *
     * @return A list of [Section]
     */
    suspend fun loadDefaultSections(cachePolicy: CachePolicy = CachePolicy.AUTO): List<Section> {
        return loadSections(config.editorial.defaultRegion, cachePolicy)
    }

    /**
     * Retrieve sections. This function will load a list of sections for the region param.
     *
     * @param region A region object.
     * @param cachePolicy Whether to use the cache
     *
     * @return A list of [Section]
     */
    suspend fun loadSections(region: Region, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Section> {

        val finalCachePolicy: CachePolicy

        // IGNORE_CACHE empties the menu and widget caches and then continues as AUTO, so the
        // following steps and the widget step get AUTO.
        if (cachePolicy == CachePolicy.IGNORE_CACHE) {
            editorialCache.menu.clear()
            editorialCache.widgetsList.clear()
            finalCachePolicy = CachePolicy.AUTO
        } else {
            finalCachePolicy = cachePolicy
        }

        // Locale.ROOT keeps the key the same whatever the device language. For example, id "1" and
        // name "Bruxelles" give "1bruxelles".
        val key = "${region.id}${region.name}".lowercase(Locale.ROOT)
        val cache = editorialCache.menu

        // look in the memory cache first, then in the disk cache when its data is recent enough
        val cachedMenu: Menu? = if (cache != null) {
            val memoryValue = cache.memoryCache.get(key)
            if (memoryValue != null) {
                Logger.d("cache: $key - memoryCache")
                // A memory entry that is not a Menu becomes null here, and the disk is not tried
                // in that case.
                memoryValue as? Menu
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(key)
                    // A disk entry is used only if it has a modification time and either
                    // ONLY_CACHE is asked (any age) or it is younger than maxAge.
                    if (modifiedAt != null &&
                        (finalCachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(key))
                        val diskMenu = if (bytes != null) {
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<Menu?>(String(bytes, 0, bytes.size, Charsets.UTF_8))
                        } else {
                            null
                        }
                        if (diskMenu != null) {
                            // A disk hit is copied to memory so the next call skips the disk read.
                            cache.memoryCache.set(key, diskMenu)
                        }
                        diskMenu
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

        // loads the menu from the network and stores it in the memory and disk caches
        suspend fun loadFromNetwork(): Menu {
            val networkMenu = restManager.loadMenu(region)
            Logger.d("loadContent ($key) from network new data")
            if (cache != null) {
                // The memory cache is filled before the disk write, so it holds the new menu even
                // if the write fails.
                cache.memoryCache.set(key, networkMenu)
                try {
                    val diskCache = cache.diskCache
                    val json: StringFormat = JsonByteSerializer.json
                    val bytes = json.encodeToString(networkMenu).toByteArray(Charsets.UTF_8)
                    diskCache.write(key, bytes)
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $key", e)
                }
            }
            return networkMenu
        }

        // data can be from cache or from network
        val menu: Menu = when (finalCachePolicy) {
            CachePolicy.IGNORE_CACHE -> loadFromNetwork()
            // ONLY_CACHE still falls back to the network when nothing usable is cached.
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cachedMenu ?: loadFromNetwork()
        }

        // the defcon level of the last loaded menu is kept
        ThreadSafeHolder.defcon = Defcon.from(menu.defcon)

        val sections = menu.sections

        // keep only the sections of the region, or all of them when none match
        val finalSections = sections.filter {
            it.options.regionId == region.id
        }.ifEmpty {
            sections
        }


        return addSupplementaryWidgetsIfNeeded(finalSections, finalCachePolicy)
    }

    /**
     * Retrieve the topics from a section. If a [section] is of type [Options.Type.UNE] and
     * layout [Options.Layout.SECTION], this function will return its panel and carousel widgets as sections,
     * preceded by the parent section. Otherwise, this function will return
     * the same as [loadTopicsWithoutPanel]
     *
     * @param section A [Section]
     * @param cachePolicy Whether to use the cache
     *
     * @return A list of [Section]
     */
    suspend fun loadTopics(section: Section, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Section> {
        return if (section.options.layout == Options.Layout.SECTION && section.options.type == Options.Type.UNE) {
            // Widgets keep their original order. Only panels and carousels are turned into
            // sections.
            val topics = section.widgets.filter {
                it.options.type == Options.Type.PANEL || it.options.type == Options.Type.CARROUSEL
            }.map {
                it.asSection()
            }.toMutableList()
            // the parent section goes first
            topics.add(0, section)
            topics
        } else {
            loadTopicsWithoutPanel(section, cachePolicy)
        }
    }

}
