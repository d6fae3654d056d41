/*
 * Loads editorial data (menus and their sections, topics, widgets, section details, videos,
 * weather, forecasts and stock) through EditorialRestManager and keeps most results in the caches
 * held by EditorialCache. The cached loaders share one read path: look up a key in the memory
 * cache, otherwise read the disk entry when it is fresh (or at any age under ONLY_CACHE), promote
 * a disk hit to memory, and only then call the network, writing the fresh result to both caches.
 * ONLY_CACHE still falls back to the network when nothing usable is cached, and IGNORE_CACHE
 * either skips the cached value or clears the menu and widget caches and continues as AUTO. After
 * sections are loaded, a recursive pass fills in missing widgets and subwidgets from their widget
 * regions, mutating the section and widget objects in place. The defcon level of the last loaded
 * menu is kept in one shared object that getDefcon reads.
 */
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import io.ktor.utils.io.core.toByteArray
import kotlin.text.Charsets
import java.util.Locale
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.utils.NoTopicsException
import be.misafen.library.editorial.utils.NoWidgetsException
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.BreadcrumbDetails
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.urls.EditorialUrlsConsumer
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.urls.VideoListScanResult
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.entity.Stock
import be.misafen.library.editorial.access.EditorialAccessConsumer
import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.analytics.AirshipEvent
import be.misafen.library.editorial.analytics.FirebaseEvent
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.TrackingEnum
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.SectionPanelController
import be.misafen.library.editorial.section.composer.AdsComposerStrategy
import be.misafen.library.editorial.section.composer.ArticlesSequenceComposerStrategy
import be.misafen.library.editorial.section.composer.FirstLargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.LargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.LargeFirstArticleComposerStrategy
import be.misafen.library.editorial.section.composer.MultiColumnComposerStrategy
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.editorial.section.composer.SmallArticleComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetAdsComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetsComposerStrategy
import be.misafen.library.editorial.urls.ArticleDamScanResult
import be.misafen.library.editorial.urls.ArticleScanResult
import be.misafen.library.editorial.urls.SectionScanResult
import be.misafen.library.editorial.urls.TaxonomyScanResult
import be.misafen.library.editorial.urls.VideoScanResult
import be.misafen.library.editorial.utils.CouldNotConvertArticleException
import be.misafen.library.editorial.utils.MissingMainDestinationException
import be.misafen.library.editorial.utils.MissingMainSectionException
import be.misafen.library.editorial.utils.NoMoreArticleException
import be.misafen.library.editorial.utils.WrongArticleCountException

/**
 * Built only inside its module (internal constructor) from a REST manager, a regions manager, the
 * cache set and the configuration. Each cache taken from editorialCache exposes memoryCache,
 * diskCache, deviceUtils and maxAge; when a loader finds its cache null it goes to the network and
 * stores nothing. Sections and widgets returned here may later be changed in place by the
 * widget-completion helpers at the end of the class.
 */
class EditorialManager internal constructor(
    private val restManager: EditorialRestManager,
    private val regionsManager: RegionsManager,
    private val editorialCache: EditorialCache,
    private val config: ConfigWrapper,
) {

    /**
     * Builds the section and video URLs used by getSectionWithName, getMainSection and
     * getSection(VideoListScanResult); it is created once from the same configuration passed to
     * the constructor.
     */
    private val endpoint = DPIAPIEndpoint(config)

    /**
     * A nested object has a single instance for the whole process, so the defcon level written by
     * one EditorialManager is the value every other instance reads.
     */
    private object ThreadSafeHolder {
        // Starts at NORMAL until a menu is loaded; replaced each time loadSections obtains a menu
        // and by resetDefcon.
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
        // Reads the shared value last written by loadSections or resetDefcon; no cache or network
        // access happens here.
        return ThreadSafeHolder.defcon
    }

    /**
     * Reset the defcon level to the [Defcon.NORMAL] level.
     */
    fun resetDefcon() {
        // Leaves the menu caches untouched, so the next loadSections served from a cached menu
        // sets the level again from that menu.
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
        // Delegates with the region from the configuration, so the cache key and the region filter
        // in loadSections use that region's id and name.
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

        // Assigned in exactly one branch below; IGNORE_CACHE is never kept, so the lookups and the
        // widget completion that follow only see AUTO or ONLY_CACHE.
        val finalCachePolicy: CachePolicy

        // A forced refresh empties the menu cache and the widget-list cache, then continues as
        // AUTO against those cleared caches so both the menu and the widgets are looked up again.
        if (cachePolicy == CachePolicy.IGNORE_CACHE) {
            editorialCache.menu.clear()
            editorialCache.widgetsList.clear()
            finalCachePolicy = CachePolicy.AUTO
        } else {
            finalCachePolicy = cachePolicy
        }

        // Region id followed by name, lowercased with the root locale so the key does not change
        // with the device language; id 12 and name Brussels give the key 12brussels.
        val key = "${region.id}${region.name}".lowercase(Locale.ROOT)
        val cache = editorialCache.menu

        // look in the memory cache first, then in the disk cache when its data is recent enough
        val cachedMenu: Menu? = if (cache != null) {
            val memoryValue = cache.memoryCache.get(key)
            if (memoryValue != null) {
                Logger.d("cache: $key - memoryCache")
                memoryValue as? Menu
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(key)
                    if (modifiedAt != null &&
                        (finalCachePolicy == CachePolicy.ONLY_CACHE || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        val diskCache = cache.diskCache
                        val bytes = diskCache.read(diskCache.getPathComponent(key))
                        val diskMenu = if (bytes != null) {
                            // The bytes are the UTF-8 JSON written by loadFromNetwork; decoding to
                            // a nullable Menu turns a stored null into a miss.
                            JsonByteSerializer.json.decodeFromString<Menu?>(bytes.decodeToString())
                        } else {
                            null
                        }
                        if (diskMenu != null) {
                            // Promotes the disk hit to memory so the next call for this key
                            // returns without touching the disk.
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
            // Shared by both branches of the when below and captures key and cache. A failing
            // network call propagates to the caller, while a failing disk write is only logged and
            // the network menu is still returned.
            val networkMenu = restManager.loadMenu(region)
            Logger.d("loadContent ($key) from network new data")
            if (cache != null) {
                cache.memoryCache.set(key, networkMenu)
                try {
                    val diskCache = cache.diskCache
                    // Serialized to JSON and encoded as UTF-8, the same format the disk read path
                    // decodes.
                    val bytes = JsonByteSerializer.json.encodeToString(networkMenu).toByteArray(Charsets.UTF_8)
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
            // A cached menu wins under AUTO and ONLY_CACHE; without one the network is used, so
            // ONLY_CACHE still reaches the network when nothing usable is cached.
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cachedMenu ?: loadFromNetwork()
        }

        // the defcon level of the last loaded menu is kept
        ThreadSafeHolder.defcon = Defcon.from(menu.defcon)

        val sections = menu.sections

        // keep only the sections of the region, or all of them when none match
        val finalSections = sections.filter {
            // Example: for region id 3, sections with regionId 3 and 5 leave only the first; if no
            // section has regionId 3, the whole menu list is kept instead of returning an empty
            // list.
            it.options.regionId == region.id
        }.ifEmpty {
            sections
        }


        // Completes each kept section with its widgets before returning; the same section objects
        // are returned, mutated in place. The policy passed here is never IGNORE_CACHE, so the
        // widget cache is not cleared a second time.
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
        // Only a section with both SECTION layout and UNE type takes this branch; it builds topics
        // from the widgets already attached to the section, with no cache or network access, and
        // does not use cachePolicy.
        return if (section.options.layout == Options.Layout.SECTION && section.options.type == Options.Type.UNE) {
            // Example: widgets [panel A, widget B of another type, carrousel C] give topics
            // [section, A, C]; the widgets keep their order behind the parent.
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



    // region Topics
    /**
     * Loads the topics (vignettes) of a section from the network or cache, depending on the [cachePolicy].
     */
    suspend fun loadTopicsWithoutPanel(
        section: Section,
        cachePolicy: CachePolicy
    ): List<Section> {
        // The topics region comes from the section's topicsUrl when Region.from can read one,
        // otherwise from the default topics region; with neither, NoTopicsException is thrown at
        // the end.
        val region = Region.from(section.options.topicsUrl) ?: regionsManager.getDefaultTopicsRegion()
        if (region != null) {
            // Id followed by name without lowercasing, unlike loadSections: id 12 with name
            // Brussels is stored as 12Brussels in the sectionsList cache.
            val id = "${region.id}${region.name}"
            val cache = editorialCache.sectionsList
            // First try the memory cache, then the disk cache if it is still fresh
            @Suppress("UNCHECKED_CAST")
            val fromCache: List<Section>? = if (cache != null) {
                // Same lookup rules as loadSections: a memory entry of another type gives null
                // without a disk check, and a disk entry counts when ONLY_CACHE applies or it is
                // younger than maxAge. The unchecked cast only checks that the value is a List,
                // not the type of its elements.
                val inMemory = cache.memoryCache[id]
                if (inMemory != null) {
                    Logger.d("cache: $id - memoryCache")
                    inMemory as? List<Section>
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
                                JsonByteSerializer.json.decodeFromString<List<Section>?>(String(bytes, Charsets.UTF_8))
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
            // Unlike loadSections, IGNORE_CACHE here clears nothing; it only skips the cached
            // value, and the fresh result overwrites the cache entry below.
            val loadedContent = when (cachePolicy) {
                // Topics are the sections of the menu loaded for the topics region.
                CachePolicy.IGNORE_CACHE -> restManager.loadMenu(region).sections
                CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                    if (fromCache != null) {
                        // Returning here skips the log line and the cache write below, which only
                        // run after a network load.
                        return fromCache
                    }
                    restManager.loadMenu(region).sections
                }
            }
            Logger.d("loadContent ($id) from network new data")
            if (cache != null) {
                // Stored in memory and on disk under the same key; a disk write failure is logged
                // and the loaded list is still returned.
                cache.memoryCache[id] = loadedContent
                try {
                    val diskCache = cache.diskCache
                    diskCache.write(id, JsonByteSerializer.json.encodeToString<List<Section>>(loadedContent).toByteArray())
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $id", e)
                }
            }
            return loadedContent
        } else {
            // Reached only when neither topicsUrl nor the default topics region yields a region.
            throw NoTopicsException()
        }
    }
    // endregion Topics

    // region Widget

    suspend fun loadWidgets(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): List<Widget> {
        // Region from the section's widgetsUrl, falling back to the default widgets region; when
        // both are missing NoWidgetsException is thrown, which addSupplementaryWidgets catches.
        val region = Region.from(section.options.widgetsUrl)
            ?: regionsManager.getDefaultWidgetsRegion()
        if (region != null) {
            return loadWidgets(region, cachePolicy)
        } else {
            throw NoWidgetsException()
        }
    }

    /**
     * Loads the widget list of a region with the memory, disk, network flow, using the widgetsList
     * cache keyed by region id plus name without lowercasing. Used both for a section's widget
     * area and for a widget's subwidgets. IGNORE_CACHE skips the cached value without clearing
     * anything; callers that need the cache emptied clear it before calling.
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
            // A memory entry that is not a List gives null and sends the call to the network
            // without reading the disk.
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
                            JsonByteSerializer.json.decodeFromString<List<Widget>?>(String(bytes, Charsets.UTF_8))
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
            // Widgets come from loadMenuWidgets for the region, whereas topics take the sections
            // returned by loadMenu.
            CachePolicy.IGNORE_CACHE -> restManager.loadMenuWidgets(region)
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> {
                if (fromCache != null) {
                    // Early return: cached widgets are neither logged as new data nor written back
                    // to the caches.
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
                diskCache.write(id, JsonByteSerializer.json.encodeToString<List<Widget>>(loadedContent).toByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $id", e)
            }
        }
        return loadedContent
    }
    // endregion Widget



    suspend fun loadSectionDetails(section: Section, cachePolicy: CachePolicy = CachePolicy.AUTO, page: Int = 0): SectionDetails {
        // Key from the section id, its target and the page: id Abc, target Une and page 2 give
        // abc-une-page-2; page 0 still adds -page-0, since only a null page is left out.
        val cacheKey = getSectionCacheKey(section = section, page = page)
        val sectionCache = editorialCache.sectionDetails
        // Holds the value found in the cache, despite its name; it stays null on a miss.
        var networkResult: SectionDetails? = null
        // Set only on a memory hit so the disk is not read afterwards; a memory entry that is not
        // SectionDetails therefore leads to the network.
        var diskMemoryChecked = false

        /* Check disk / memory cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey]?.let { memoryConfigured ->
                Logger.d("cache: $cacheKey - memoryCache")
                networkResult = memoryConfigured as? SectionDetails
                diskMemoryChecked = true
            }

            if (!diskMemoryChecked) {
                // The disk is read even under IGNORE_CACHE, and a disk hit is promoted to memory,
                // although the network result then replaces that entry below.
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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(bytes.decodeToString())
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
            // return it exits loadSectionDetails at once with the cached value, so the log line
            // and the cache write below only run for network results.
            CachePolicy.AUTO,
            CachePolicy.ONLY_CACHE -> networkResult?.let { return it } ?: restManager.loadSectionDetails(
                section = section,
                page = page
            )

            // A forced refresh always reaches the network; it does not clear the cache first but
            // overwrites the entry for this key below.
            CachePolicy.IGNORE_CACHE -> restManager.loadSectionDetails(section = section, page = page)
        }

        Logger.d("loadContent ($cacheKey) from network new data")

        /* Save to cache */
        sectionCache?.let { cache ->
            cache.memoryCache[cacheKey] = result
            try {
                val diskCache = cache.diskCache
                // encodeToByteArray produces UTF-8, which is what decodeToString expects on the
                // read path.
                diskCache.write(cacheKey, JsonByteSerializer.json.encodeToString(result).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return result
    }

    /**
     * Variant of loadSectionDetails that caps the number of articles instead of selecting a page;
     * same cache flow under a different key.
     */
    suspend fun loadSectionDetailsWithCount(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        count: Int
    ): SectionDetails {
        // Key built from count instead of page: id Abc with count 5 and no target gives
        // abc-count-5, so it never shares an entry with the paged variant, whose keys always
        // contain -page-.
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
                // Same rules as loadSectionDetails: the disk is read only after a memory miss, an
                // entry counts when ONLY_CACHE applies or it is younger than maxAge, and any
                // exception is treated as a miss.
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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(bytes.decodeToString())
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
            // The count is passed to the REST manager as maxArticles; a cached value returns early
            // exactly as in loadSectionDetails.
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
                diskCache.write(cacheKey, JsonByteSerializer.json.encodeToString(result).encodeToByteArray())
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return result
    }



    // -- Section Details

    suspend fun loadSectionDetailsForTaxonomy(
        section: Section,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        page: Int = 0,
        sortByPubDate: Boolean = false
    ): SectionDetails {
        // Paged section key plus the sort flag, so sorted and unsorted results are cached apart:
        // id Abc, page 1, sorted gives abc-page-1-taxonomy-sort-true. The suffix is added after
        // lowercasing, and both flag values are already lower case.
        val cacheKey = getSectionCacheKey(section = section, page = page) + "-taxonomy-sort-$sortByPubDate"

        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache if it is still fresh (or if only the cache may be used)
        val cachedDetails: SectionDetails? = if (cache != null) {
            // A memory entry of another type yields null and sends the call to the network without
            // a disk read.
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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(bytes.decodeToString())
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

        // The network is used when forced or when nothing was found in the cache; only that path
        // writes back to the caches, and a write failure is logged without changing the returned
        // response.
        val request =
            if (cachePolicy == CachePolicy.IGNORE_CACHE || cachedDetails == null) {
                // section.id is passed as the taxonomy id alongside the section, the page and the
                // sort flag.
                val response = restManager.loadSectionDetailsForTaxonomy(section, section.id, page, sortByPubDate)
                Logger.d("loadContent ($cacheKey) from network new data")

                // Inject in cache
                if (cache != null) {
                    cache.memoryCache[cacheKey] = response
                    try {
                        val diskCache = cache.diskCache
                        val bytes = JsonByteSerializer.json.encodeToString<SectionDetails>(response).toByteArray(Charsets.UTF_8)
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


    /**
     * Loads section details from a region, a section id and a target rather than from a Section,
     * with the memory, disk, network cache flow.
     */
    suspend fun loadSectionDetailsForId(
        region: Region,
        sectionId: String,
        target: String,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        page: Int = 0
    ): SectionDetails {
        // Key from sectionId, target and page; a blank target adds nothing, so a null target and
        // an empty one share an entry.
        val cacheKey = getSectionCacheKey(sectionId, target = target, page = page)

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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(bytes.decodeToString())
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
                // Fetched directly by region, id and target, so callers need no Section object.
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
                        val bytes = JsonByteSerializer.json.encodeToString<SectionDetails>(response).toByteArray(Charsets.UTF_8)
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


    suspend fun loadSectionDetailsForTaxonomyTerm(
        region: Region,
        id: String,
        cachePolicy: CachePolicy,
        page: Int,
    ): SectionDetails {
        // Key from the id and page only, with no target or taxonomy suffix: id T9 on page 0 gives
        // t9-page-0.
        val cacheKey = getSectionCacheKey(id, page = page)
        val cache = editorialCache.sectionDetails

        // Memory cache first, then the disk cache while it is fresh enough (always for ONLY_CACHE)
        var jsonFileCache: SectionDetails? = null
        // jsonFileCache receives the memory or disk hit, or stays null; any read or decode failure
        // resets it to null.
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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(String(bytes, Charsets.UTF_8))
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

        // Network when forced or on a miss; the result replaces both cache entries and is returned
        // at once.
        if (cachePolicy == CachePolicy.IGNORE_CACHE || jsonFileCache == null) {
            // Calls the taxonomy overload taking a region and a term id, not the Section-based one
            // used by loadSectionDetailsForTaxonomy.
            val data = restManager.loadSectionDetailsForTaxonomy(region, id, page)
            Logger.d("loadContent ($cacheKey) from network new data")
            if (cache != null) {
                cache.memoryCache.set(cacheKey, data)
                try {
                    val diskCache = cache.diskCache
                    val bytes = JsonByteSerializer.json.encodeToString<SectionDetails>(data).encodeToByteArray()
                    diskCache.write(cacheKey, bytes)
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                }
            }
            return data
        }
        // Reached only with a cached value under AUTO or ONLY_CACHE, since IGNORE_CACHE always
        // takes the branch above.
        return jsonFileCache
    }

    /**
     * Loads the articles related to an article: those of its main destination, without the article
     * itself, capped at count.
     */
    suspend fun loadSectionDetailsForArticle(
        article: Article,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        count: Int,
    ): SectionDetails {
        // Returns an empty SectionDetails with blank fields and no articles, without cache or
        // network access, when the article has no main destination or main section, or has a
        // non-empty extUrl.
        if (article.mainDestination.isBlank() || article.mainSection.isBlank() || article.extUrl.length > 0) {
            return SectionDetails("", "", "", "", "", "", articles = emptyList())
        }

        // Keyed by the main destination and count, not by the article, so articles of the same
        // destination with the same count share one cached entry; the current article is removed
        // after the lookup, not before storing.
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
                            JsonByteSerializer.json.decodeFromString<SectionDetails?>(String(bytes, Charsets.UTF_8))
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
        // The cached entry holds the unfiltered count + 1 articles from the network, so the
        // filtering and trimming below run again on every call.
        if (cachePolicy == CachePolicy.IGNORE_CACHE || jsonFileCache == null) {
            // One extra article is requested because the current one is filtered out below
            sectionDetails = restManager.loadSectionDetailsForArticle(article, count + 1)
            Logger.d("loadContent ($cacheKey) from network new data")
            if (cache != null) {
                cache.memoryCache.set(cacheKey, sectionDetails)
                try {
                    val diskCache = cache.diskCache
                    val bytes = JsonByteSerializer.json.encodeToString<SectionDetails>(sectionDetails).encodeToByteArray()
                    diskCache.write(cacheKey, bytes)
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $cacheKey", e)
                }
            }
        } else {
            sectionDetails = jsonFileCache
        }

        // Removes the current article by equality. Example with count 3: the network returns 4
        // articles; if the current one is among them 3 remain, otherwise take keeps the first 3 of
        // the 4.
        val relatedArticles = sectionDetails.articles.filter { it != article }
        // A new SectionDetails is built so the cached object keeps its full article list.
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



    //endregion

    //region -- Content ---------------------------------------------------------------------------

    /**
     * Load article detail from the network
     */
    suspend fun loadArticleDetail(nid: String, baseUrl: String? = null): Article {
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                restManager.loadArticleDetail(
                    getBaseUrl(baseUrl),
                    nid
                ).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }



    suspend fun loadArchiveResult(words: String, page: Int = 0): SectionDetails {
        // Fetched from the network on every call without caching. The region is the preferred one,
        // otherwise the first known region, otherwise the default region.
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                restManager.loadArchiveResult(
                    regionsManager.getPreferredRegion()
                        ?: regionsManager.getRegions().firstOrNull()
                        ?: regionsManager.getDefaultRegion(),
                    words,
                    page
                ).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    /**
     * Load archive detail from the network
     */
    suspend fun loadArchiveDetail(damId: String, baseUrl: String? = null): Article {
        // Fetched by damId from the network on every call, with the same base URL fallback as
        // loadArticleDetail.
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                restManager.loadArchiveDetail(getBaseUrl(baseUrl), damId).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    //endregion

    //region -- Push list -------------------------------------------------------------------------

    suspend fun loadPushLists(
    ): List<PushList> {
        return when (CachePolicy.AUTO) {
            CachePolicy.ONLY_CACHE,
            CachePolicy.IGNORE_CACHE,
            CachePolicy.AUTO -> {
                // Uses the preferred region's pushListId; with no preferred region the REST
                // manager receives null. Nothing is cached.
                restManager.loadPushLists(regionsManager.getPreferredRegion()?.pushListId).also {
                    Logger.d("loadContent () from network new data")
                }
            }
        }
    }

    //endregion

    //region -- Section ---------------------------------------------------------------------------

    /**
     * Resolve a widget to a known section (or build one from it) and load its widgets if it has none
     */
    suspend fun convertToSection(widget: Widget): Section {
        // ONLY_CACHE accepts a cached menu of any age but still loads from the network when none
        // is cached; the default sections are then searched for one whose URL scans to the same id
        // as the widget's URL.
        val allSections = loadDefaultSections(CachePolicy.ONLY_CACHE)
        // Falls back to a section built from the widget itself. Only a section with an empty
        // widget list gets widgets loaded, and it is changed in place before being returned.
        return (findSection(widget, allSections) ?: widget.asSection()).also { section ->
            if (section.widgets.isEmpty()) {
                addSupplementaryWidgets(section, CachePolicy.ONLY_CACHE)
            }
        }
    }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(section: Section, sections: List<Section>): Section? =
        EditorialUrlsConsumer.SectionId().scan(section.url)?.id?.let { findSection(it, sections) }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(widget: Widget, sections: List<Section>): Section? =
        EditorialUrlsConsumer.SectionId()
            .scan(widget.url)?.id?.let { findSection(it, sections) }

    /**
     * Recursively find a section within a list of sections
     */
    fun findSection(id: String, sections: List<Section>): Section? {
        // Ends the recursion: each level searches the flattened subsections of the level before,
        // so an empty level means the id was not found.
        if (sections.isEmpty()) return null
        // One scanner is reused for every comparison at this level.
        val consumer = EditorialUrlsConsumer.SectionId()
        // Matches only sections with SECTION layout whose URL scans to the id; other layouts are
        // skipped but their subsections are still searched at the next level. Example: with roots
        // [A, B] and B's child C holding the id, the root level fails and the call on the children
        // of A and B finds C, so a shallower match wins over a deeper one.
        return sections.firstOrNull { section ->
            if (section.options.layout != Options.Layout.SECTION) {
                false
            } else {
                consumer.scan(section.url)?.id == id
            }
        } ?: findSection(id, sections.flatMap { it.subsections })
    }

    /**
     * Keeps top-level sections whose name contains the text, comparing lowercased forms;
     * subsections are not searched, and an empty text keeps every section.
     */
    fun filterSections(text: String, sections: List<Section>): List<Section> {
        return sections.filter { section ->
            section.name.lowercase().contains(text.lowercase())
        }
    }

    /**
     * Depth-first search for the list that directly contains the section, compared with equals;
     * returns that whole list, the section included, or null when no level contains it. Example:
     * section C under B under the roots gives B's subsections.
     */
    fun siblings(section: Section, sections: List<Section>): List<Section>? {
        if (sections.contains(section)) {
            return sections
        }

        sections.forEach { parent ->
            val siblings = siblings(section, parent.subsections)
            if (siblings != null) {
                return siblings
            }
        }

        return null
    }

    /**
     * Builds the section from the breadcrumb id and name with the default zone and no taxonomy;
     * nothing is loaded.
     */
    fun getSection(breadcrumbDetails: BreadcrumbDetails): Section =
        getSectionWithName(breadcrumbDetails.id, breadcrumbDetails.name)
    //endregion



    // ----------------------------------------------------------------------------------------------------
    // Section
    // ----------------------------------------------------------------------------------------------------

    /**
     * Returns the generic section with the given id
     * @param id: the id of the section to return
     * @param target: the target of the section
     * @param taxonomy: if true, retrieves the taxonomy
     */
    fun getSection(id: String, target: String? = null, taxonomy: Boolean = false): Section {
        // Same as getSectionWithName with an empty name.
        return getSectionWithName(id, "", target, taxonomy)
    }

    /**
     * Returns the generic section with the given name
     * @param id: the id of the section to return
     * @param name: the name of the section to return
     * @param target: the target of the section
     * @param taxonomy: if true, retrieves the taxonomy
     */
    fun getSectionWithName(
        id: String,
        name: String,
        target: String? = null,
        taxonomy: Boolean = false
    ): Section {
        // A null or blank target becomes the default zone cible_principale; the zone goes into the
        // URL and also picks the section type below.
        val zone = target.takeUnless { it.isNullOrBlank() } ?: "cible_principale"
        // The URL is built for the preferred region, or for the default region when none is
        // preferred.
        val region = regionsManager.getPreferredRegion() ?: regionsManager.getDefaultRegion()
        // A taxonomy URL is built without the zone; the zone is still stored on the section.
        val url =
            if (taxonomy) endpoint.urlSectionForTaxonomy(region, id) else endpoint.urlSectionForId(
                region, id, zone
            )

        return Section(
            id = id,
            name = name,
            url = url,
            zone = zone,
            options = Options(
                type = if (zone.contains("direct")) {
                    // Any zone containing direct, for example a target en-direct, marks the
                    // section as LIVE; every other zone, the default one included, gives DEFAULT.
                    Options.Type.LIVE
                } else Options.Type.DEFAULT
            )
        )
    }

    /**
     * Builds a section with getSectionWithName and then completes its widgets, so unlike
     * getSectionWithName it may use the cache or the network.
     */
    suspend fun loadSectionWithName(
        id: String,
        name: String,
        target: String? = null,
        taxonomy: Boolean = false,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): Section {
        // A forced refresh clears only the widget-list cache and continues as AUTO against it.
        val policy = if(cachePolicy == CachePolicy.IGNORE_CACHE) {
            editorialCache.widgetsList.clear()
            CachePolicy.AUTO
        }else cachePolicy

        val section = getSectionWithName(id, name, target, taxonomy)
        // Changes section in place, filling its widgets and those of its subsections and widgets
        // where addSupplementaryWidgets applies; the same object is returned.
        addSupplementaryWidgets(section, policy)
        return section
    }

    /**
     * Returns the Section of an article
     * @param article: the article containing the section
     */
    fun getMainSection(article: Article): Section {
        // Preferred region first, default otherwise; its baseUrl, the main destination as id and
        // the main section as zone build the URL. Nothing is loaded.
        val region = regionsManager.getPreferredRegion() ?: regionsManager.getDefaultRegion()
        return Section(
            id = article.mainDestination,
            name = article.mainDestinationName,
            url = endpoint.urlSectionForId(
                region.baseUrl,
                identification = article.mainDestination,
                zone = article.mainSection
            ),
            zone = article.mainSection
        )
    }

    /**
     * Returns the Section of a video list
     * @param videoListScanResult: the video list result from a URL scan
     */
    fun getSection(videoListScanResult: VideoListScanResult): Section {
        // Only the scanned id, mdtk and zone are used for the URL; the name is left empty.
        return Section(
            id = videoListScanResult.id,
            name = "",
            url = endpoint.urlVideosInfos(
                videoListScanResult.id,
                videoListScanResult.mdtk,
                videoListScanResult.zone
            )
        )
    }

    /**
     * Returns the section contained in the given article with its additionnal widgets
     * @param article: the article returning its main section
     */
    suspend fun loadMainSection(
        article: Article,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): Section {
        // Same policy handling as loadSectionWithName: IGNORE_CACHE clears the widget-list cache
        // and continues as AUTO.
        val policy = if(cachePolicy == CachePolicy.IGNORE_CACHE) {
            editorialCache.widgetsList.clear()
            CachePolicy.AUTO
        }else cachePolicy

        val section = getMainSection(article)
        addSupplementaryWidgets(section, policy)
        return section
    }

    /**
     * Returns the video with the given properties
     * @param id: the id of the video to return
     */
    suspend fun loadVideo(
        id: String, mdtk: String, zone: String
    ): Video {
        // Passed straight to the REST manager, with no cache lookup or write.
        return restManager.loadVideo(id, mdtk, zone)
    }

    /**
     * Returns the videos list with the given properties
     * @param id: the id of the videos to return
     */
    suspend fun loadVideos(
        id: String, mdtk: String, zone: String
    ): List<Video> {
        // Passed straight to the REST manager, with no cache lookup or write.
        return restManager.loadVideos(id, mdtk, zone)
    }

    /**
     * Loads the first page of a section's videos with the memory, disk, network flow;
     * loadVideosWithPage serves other pages.
     */
    suspend fun loadVideos(section: Section, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Video> {
        // Key from the section only, with no page part, so it never shares an entry with
        // loadVideosWithPage, whose keys always carry -page-.
        val key = getSectionCacheKey(section)
        var cachedContent: List<Video>? = null

        // When the videos cache exists, the run block does the usual memory, disk, network
        // sequence; when it is null, the elvis branch loads page 0 from the network and caches
        // nothing.
        return editorialCache.videosList?.run {
            // cache in memory
            val memoryContent = this.memoryCache.get(key)
            if (memoryContent != null) {
                Logger.d("cache: $key - memoryCache")
                // A memory entry that is not a List leaves cachedContent null, which later forces
                // a network load.
                cachedContent = memoryContent as? List<Video>
            } else {
                // cache on disc
                try {
                    // An entry counts when ONLY_CACHE applies or it is younger than maxAge, as in
                    // the other loaders.
                    val modifiedAt = this.diskCache.modifiedAt(key)?.toLong()
                    if (modifiedAt != null &&
                        ((cachePolicy == CachePolicy.ONLY_CACHE) || (deviceUtils.currentTime - modifiedAt < maxAge))
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        cachedContent = this.diskCache.read(this.diskCache.getPathComponent(key))?.let { bytes ->
                            JsonByteSerializer.json.decodeFromString<List<Video>?>(String(bytes, Charsets.UTF_8))
                        }
                        cachedContent?.let { this.memoryCache.set(key, it) }
                    } else {
                        Logger.d("cache: $key - diskCache no")
                        cachedContent = null
                    }
                } catch (e: Exception) {
                    Logger.e("Error reading cache: $key", e)
                    cachedContent = null
                }
            }

            if (cachePolicy == CachePolicy.IGNORE_CACHE || cachedContent == null) {
                // Always page 0. The list is stored in memory and on disk before being returned
                // from the run block; a disk write failure is only logged.
                return@run restManager.loadVideoList(section, 0).also {
                    Logger.d("loadContent ($key) from network new data")
                    this.memoryCache.set(key, it)
                    try {
                        this.diskCache.write(key, JsonByteSerializer.json.encodeToString(it).encodeToByteArray())
                    } catch (e: Exception) {
                        Logger.e("Error reading cache: $key", e)
                    }
                }
            }

            // Reached only with a cached value and a policy other than IGNORE_CACHE, since the
            // check above returns in every other case, so cachedContent is not null here.
            return@run cachedContent
        } ?: run {
            // Without a cache there is nothing to check or fill, so every call loads page 0 from
            // the network.
            cachedContent = restManager.loadVideoList(section, 0)
            Logger.d("loadContent ($key) from network new data")
            return@run cachedContent!!
        }
    }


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
    ): List<Video> {
        // Key from the section and page: section id Abc on page 3 gives abc-page-3, stored in the
        // same videosList cache as loadVideos.
        val cacheKey = getSectionCacheKey(section, page)
        val sectionVideosCache = editorialCache.videosList
        var cacheItem: List<Video>? = null
        // cacheItem receives the memory value or a usable disk value; it stays null when the cache
        // is missing, empty, stale or unreadable.
        if (sectionVideosCache != null) {

            // try in-memory cache
            val memoryItem = sectionVideosCache.memoryCache.get(key = cacheKey)
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                cacheItem = memoryItem as? List<Video>
            } else {
                // try cache on disk
                try {
                    val modified = sectionVideosCache.diskCache.modifiedAt(cacheKey)
                    if (modified != null &&
                        (
                                cachePolicy == CachePolicy.ONLY_CACHE
                                        || sectionVideosCache.deviceUtils.currentTime - modified < sectionVideosCache.maxAge
                                )
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        cacheItem = sectionVideosCache.diskCache.read(
                            path = sectionVideosCache.diskCache.getPathComponent(cacheKey)
                        )?.let { byteArray ->
                            JsonByteSerializer.json.decodeFromString<List<Video>?>(
                                String(byteArray, Charsets.UTF_8)
                            )
                        }
                        cacheItem?.let {
                            sectionVideosCache.memoryCache[cacheKey] = it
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
            // Unit lets a forced refresh fall through to the network; the other policies return
            // the cached list when one was found.
            CachePolicy.IGNORE_CACHE -> Unit
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cacheItem?.let { return it }
        }

        // Loads the requested page; the result replaces the memory and disk entries for this key,
        // forced refresh included.
        val videos = restManager.loadVideoList(section = section, page = page)
        Logger.d("loadContent ($cacheKey) from network new data")
        if (sectionVideosCache != null) {
            sectionVideosCache.memoryCache[cacheKey] = videos
            try {
                sectionVideosCache.diskCache.write(
                    cacheKey,
                    JsonByteSerializer.json.encodeToString(videos).encodeToByteArray()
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
        // The key includes the url's hash, so each url is cached separately under a plain file
        // name.
        val cacheKey = "weather-${url.hashCode().toUInt().toString(16)}"
        // Example key: a URL whose hashCode is -1 becomes 4294967295 as an unsigned int, giving
        // weather-ffffffff; the same URL always maps to the same key.
        val sectionWeatherCache = editorialCache.weather
        var cacheItem: Weather? = null
        // Same lookup rules as loadVideosWithPage: memory first, then a disk entry that is fresh
        // or accepted under ONLY_CACHE, promoted to memory on success.
        if (sectionWeatherCache != null) {

            // try in-memory cache
            val memoryItem = sectionWeatherCache.memoryCache.get(key = cacheKey)
            if (memoryItem != null) {
                Logger.d("cache: $cacheKey - memoryCache")
                cacheItem = memoryItem as? Weather
            } else {
                // try cache on disk
                try {
                    val modified = sectionWeatherCache.diskCache.modifiedAt(cacheKey)
                    if (modified != null &&
                        (
                                cachePolicy == CachePolicy.ONLY_CACHE
                                        || sectionWeatherCache.deviceUtils.currentTime - modified < sectionWeatherCache.maxAge
                                )
                    ) {
                        Logger.d("cache: $cacheKey - diskCache yes")
                        cacheItem = sectionWeatherCache.diskCache.read(
                            path = sectionWeatherCache.diskCache.getPathComponent(
                                cacheKey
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
            // A cached Weather is returned directly; without one the call falls through to the
            // network even under ONLY_CACHE.
            CachePolicy.AUTO, CachePolicy.ONLY_CACHE -> cacheItem?.let { return it }
        }

        // The network result is written to memory and disk under the hashed key and then returned.
        val weather = restManager.loadWeather(url = url)
        Logger.d("loadContent ($cacheKey) from network new data")
        if (sectionWeatherCache != null) {
            sectionWeatherCache.memoryCache[cacheKey] = weather
            try {
                sectionWeatherCache.diskCache.write(
                    cacheKey,
                    JsonByteSerializer.json.encodeToString(weather).encodeToByteArray()
                )
            } catch (e: Exception) {
                Logger.e("Error reading cache: $cacheKey", e)
            }
        }
        return weather
    }



    //region Forecasts

    /**
     * Load the [List] of [Weather] forecasts for a given query url.
     *
     * @param url: the url of the forecasts
     * @return the forecasts
     */
    suspend fun loadForecasts(url: String, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Weather> {
        // Same hashed-URL key as loadWeather with a forecasts prefix, so forecast and weather
        // entries never share a key even for the same URL.
        val key = "forecasts-${url.hashCode().toUInt().toString(16)}"
        val cache = editorialCache.forecasts

        // 1. checks the memory cache, then the disk cache if its data is unexpired (or ONLY_CACHE policy)
        val cachedData: List<Weather>? = if (cache != null) {
            val memoryData = cache.memoryCache.get(key)
            if (memoryData != null) {
                Logger.d("cache: $key - memoryCache")
                @Suppress("UNCHECKED_CAST")
                memoryData as? List<Weather>
            } else {
                try {
                    val modifiedAt = cache.diskCache.modifiedAt(key)
                    if (modifiedAt != null && (cachePolicy == CachePolicy.ONLY_CACHE
                                || cache.deviceUtils.currentTime - modifiedAt < cache.maxAge)
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        val diskCache = cache.diskCache
                        val diskData = diskCache.read(diskCache.getPathComponent(key))?.let { bytes ->
                            JsonByteSerializer.json.decodeFromString<List<Weather>?>(String(bytes, Charsets.UTF_8))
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
        val newData = restManager.loadForecasts(url)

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

    //region Stock

    /**
     * Load the [Stock] for a given query url.
     *
     * @param url: the url of the stock
     * @return the stock
     */
    suspend fun loadStock(url: String, cachePolicy: CachePolicy = CachePolicy.AUTO): Stock {
        // Same hashed-URL key scheme with a stock prefix, kept in its own stock cache.
        val key = "stock-${url.hashCode().toUInt().toString(16)}"
        val cache = editorialCache.stock

        // 1. checks the memory cache, then the disk cache if its data is unexpired (or ONLY_CACHE policy)
        val cachedData: Stock? = if (cache != null) {
            val memoryData = cache.memoryCache.get(key)
            if (memoryData != null) {
                Logger.d("cache: $key - memoryCache")
                // A memory entry of another type yields null without a disk check, so the call
                // goes to the network.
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
        // Uses the section's id and target; page and count are appended only when given.
        return getSectionCacheKey(section.id, section.target, page, count)
    }

    /**
     * Builds the key as the id, then -target when the target is not blank, then -page-N and
     * -count-N when non-null, and lowercases the whole. Example: id Abc, target Une, page 0, count
     * 5 give abc-une-page-0-count-5; id Abc alone gives abc.
     */
    private fun getSectionCacheKey(
        id: String,
        target: String? = null,
        page: Int? = null,
        count: Int? = null
    ): String {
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

        return key.lowercase()
    }

    //endregion

    //region Options

    private fun getBaseUrl(baseUrl: String?): String =
        if (baseUrl.isNullOrBlank()
            || !baseUrl.startsWith("http")
        ) regionsManager.getDefaultRegion().baseUrl
        else baseUrl

    //endregion

	/* HELPERS */

	// WIDGETS

	// this is for section only, it will add supplementary widgets to the section if needed platform config
	//defaultWidgetsRegion. So we will check if has regions lists
	private suspend fun addSupplementaryWidgetsIfNeeded(sections: List<Section>, policy: CachePolicy): List<Section> {
		// completing the widget list in all the sections
		val cachePolicy = when (policy) {
			// A forced refresh clears the widget-list cache once and continues as AUTO, so the
			// nested calls below receive AUTO and do not clear it again during the same pass.
			CachePolicy.IGNORE_CACHE -> {
				editorialCache.widgetsList.clear()
				CachePolicy.AUTO
			}
			else -> policy
		}

		// Without a default widgets region the sections are returned untouched: neither their
		// widgets nor their subsections or subwidgets are completed.
		if (regionsManager.getDefaultWidgetsRegion() == null) {
			return sections
		}
		// Each section is completed in place, and addSupplementaryWidgets calls back into this
		// method for its subsections, so the whole tree is walked depth first.
		for (section in sections) {
			addSupplementaryWidgets(section, cachePolicy)
		}
		// The same list is returned; callers get the mutated sections, not copies.
		return sections
	}

	/**
	 * Function for adding supplementary widgets to the given section
	 * For section and subsections and their widgets
	 * @param section the section to add supplementary widgets to
	 * @param policy the cache policy to use
	 * */
	private suspend fun addSupplementaryWidgets(section: Section, policy: CachePolicy) {
		// An IGNORE_CACHE policy clears the widget-list cache and continues as AUTO, like the
		// other entry points.
		var cachePolicy = policy
		if (policy == CachePolicy.IGNORE_CACHE) {
			editorialCache.widgetsList.clear()
			cachePolicy = CachePolicy.AUTO
		}

		// Only NoWidgetsException is caught, thrown by loadWidgets(section) when no widgets region
		// is found; because all three steps share this try, that failure also skips this section's
		// subsections and subwidgets. Other exceptions, network errors included, propagate.
		try {
			// for SECTION layout, optionally add targets widgets
			if (section.options.layout == Options.Layout.SECTION
				// if there is no widgets area yet: try to load it.
				&& section.widgets.isEmpty()
			) {
				// Only a SECTION layout with no widgets yet is loaded; a section that already has
				// widgets keeps them, and they are completed by the subwidget step instead.
				section.widgets = loadWidgets(section, cachePolicy)
			}

			// add target widgets to all subsections (if any)
			addSupplementaryWidgetsIfNeeded(section.subsections, cachePolicy)

			// Fills the subwidgets of this section's own widgets; the subsections were handled by
			// the previous call.
			section.widgets.addSupplementarySubwidgetsIfNeeded(cachePolicy)
			//this is use for get widgets of widget like multicolumn
			//It won't get widgets of subsection
		} catch (e: NoWidgetsException) {
			// we don't add widgets here
		}

	}

	/**
	 * Walks a widget list: a widget without subwidgets gets them from the region in its
	 * widgetsUrl, and a widget that already has subwidgets is walked recursively. Newly loaded
	 * subwidgets are not walked further.
	 */
	private suspend fun List<Widget>.addSupplementarySubwidgetsIfNeeded(policy: CachePolicy) {
		val finalPolicy = if (policy == CachePolicy.IGNORE_CACHE) {
			editorialCache.widgetsList.clear()
			CachePolicy.AUTO
		} else {
			policy
		}

		for (widget in this) {
			try {
				if (widget.subwidgets.isEmpty()) {
					// A widgetsUrl that Region.from cannot read skips the widget; unlike
					// loadWidgets(section), there is no fallback to the default widgets region
					// here.
					val region = Region.from(widget.options.widgetsUrl) ?: continue
					widget.subwidgets = loadWidgets(region, finalPolicy)
				} else {
					widget.subwidgets.addSupplementarySubwidgetsIfNeeded(finalPolicy)
				}
			} catch (e: NoWidgetsException) {
				// pass, no widget added as subwidgets
			}
		}
	}

	fun doNotCall1(
		sectionController: SectionController,
		sectionComposer: SectionComposer,
		multiColumnComposerStrategy: MultiColumnComposerStrategy,
		adsComposerStrategy: AdsComposerStrategy,
		firstLargeArticleComposerStrategy: FirstLargeArticleComposerStrategy,
		widgetsComposerStrategy: WidgetsComposerStrategy,
		widgetAdsComposerStrategy: WidgetAdsComposerStrategy,
	) = Unit

	fun doNotCall12(
		widgetAdsComposerStrategy: WidgetAdsComposerStrategy,
		largeFirstArticleComposerStrategy: LargeFirstArticleComposerStrategy,
		sectionPanelController: SectionPanelController,
		largeArticleComposerStrategy: LargeArticleComposerStrategy,
		smallArticleComposerStrategy: SmallArticleComposerStrategy,
		articlesSequenceComposerStrategy: ArticlesSequenceComposerStrategy,
	) = Unit

	fun doNotCall2(
		articleScanResult: ArticleScanResult,
		articleDamScanResult: ArticleDamScanResult,
		sectionScanResult: SectionScanResult,
		taxonomyScanResult: TaxonomyScanResult,
		videoScanResult: VideoScanResult,
		videoListScanResult: VideoListScanResult,
	) = Unit

	fun doNotCall3(
		editorialAccessConsumer: EditorialAccessConsumer,
		companion: EditorialAccessConsumer.Companion,
	) = Unit

	fun doNotCall4(
		firebaseEvent: FirebaseEvent,
		pianoEvent: PianoEvent,
		devFlag: DevFlag,
		sectionAd: SectionAd,
		airshipEvent: AirshipEvent,
		trackingEnum: TrackingEnum,
	) = Unit

	fun doNotCall5(
		missingMainDestinationException: MissingMainDestinationException,
		missingMainSectionException: MissingMainSectionException,
		wrongArticleCountException: WrongArticleCountException,
		couldNotConvertArticleException: CouldNotConvertArticleException,
		noMoreArticleException: NoMoreArticleException,
	) = Unit
}
