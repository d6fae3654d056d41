package be.misafen.library.editorial

import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.rest.dpi.DPIAPIEndpoint
import be.misafen.library.editorial.urls.VideoListScanResult
import be.misafen.library.editorial.utils.EditorialCache

import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class EditorialManager() {

    /**
     * Rest manager to load content with
     */
    private val restManager: EditorialRestManager =
        EditorialRestManager()

    /**
     * Editorial cache
     */
    private val editorialCache: EditorialCache = EditorialCache()

    /**
     * Editorial rest endpoints
     */
    private val endpoint: DPIAPIEndpoint = DPIAPIEndpoint

    /**
     * Regions manager instance
     */
    private val regionsManager = RegionsManager()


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
        // Sections fetched by id alone get an empty name.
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
        // A null or blank target falls back to "cible_principale".
        val zone = target.takeUnless { it.isNullOrBlank() } ?: "cible_principale"
        // Uses the preferred region when one is set, otherwise the manager's default region.
        val region = regionsManager.getPreferredRegion() ?: regionsManager.defaultRegion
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
                    Options.Type.LIVE
                } else Options.Type.DEFAULT
            )
        )
    }

    suspend fun loadSectionWithName(
        id: String,
        name: String,
        target: String? = null,
        taxonomy: Boolean = false,
        cachePolicy: CachePolicy = CachePolicy.AUTO
    ): Section {
        // IGNORE_CACHE is handled here by emptying the widgets cache, so the policy passed on is
        // downgraded to AUTO.
        val policy = if(cachePolicy == CachePolicy.IGNORE_CACHE) {
            editorialCache.widgetsList.clear()
            CachePolicy.AUTO
        }else cachePolicy

        val section = getSectionWithName(id, name, target, taxonomy)
        addSupplementaryWidgets(section, policy)
        return section
    }

    /**
     * Returns the Section of an article
     * @param article: the article containing the section
     */
    fun getMainSection(article: Article): Section {
        val region = regionsManager.getPreferredRegion() ?: regionsManager.defaultRegion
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
        // Video list sections get no name and no zone. The scan result's zone goes only into the
        // URL.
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
        // Same rule as in loadSectionWithName: the widgets cache is emptied and the call continues
        // with AUTO.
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
        return restManager.loadVideo(id, mdtk, zone)
    }

    /**
     * Returns the videos list with the given properties
     * @param id: the id of the videos to return
     */
    suspend fun loadVideos(
        id: String, mdtk: String, zone: String
    ): List<Video> {
        return restManager.loadVideos(id, mdtk, zone)
    }

    suspend fun loadVideos(section: Section, cachePolicy: CachePolicy = CachePolicy.AUTO): List<Video> {
        val key = getSectionCacheKey(section)
        var cachedContent: List<Video>? = null

        // When the editorial cache has no videos list, the fallback below loads from the network
        // and stores nothing, so every call refetches.
        return editorialCache.videosList?.run {
            // cache in memory
            val memoryContent = this.memoryCache.get(key)
            if (memoryContent != null) {
                Logger.d("cache: $key - memoryCache")
                // If the memory entry is not a List<Video>, the cast yields null and the call
                // falls through to a network load.
                cachedContent = memoryContent as? List<Video>
            } else {
                // cache on disc
                try {
                    // A disk entry is used only if it has a modification time and is younger than
                    // maxAge. ONLY_CACHE accepts it at any age.
                    val modifiedAt = this.diskCache.modifiedAt(key)?.toLong()
                    if (modifiedAt != null &&
                        ((cachePolicy == CachePolicy.ONLY_CACHE) || (deviceUtils.currentTime - modifiedAt < maxAge))
                    ) {
                        Logger.d("cache: $key - diskCache yes")
                        cachedContent = this.diskCache.read(this.diskCache.getPathComponent(key))?.let { bytes ->
                            val json: StringFormat = JsonByteSerializer.json
                            json.decodeFromString<List<Video>?>(String(bytes, Charsets.UTF_8))
                        }
                        // A disk hit is copied into memory so the next call for this key skips the
                        // disk read and decode.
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

            // IGNORE_CACHE still runs the lookup above, but its result is discarded here and the
            // network result overwrites both the memory and disk entries for the key.
            if (cachePolicy == CachePolicy.IGNORE_CACHE || cachedContent == null) {
                return@run restManager.loadVideoList(section, 0).also {
                    Logger.d("loadContent ($key) from network new data")
                    this.memoryCache.set(key, it)
                    // A failed disk write is only logged. The list is still returned and stays in
                    // memory.
                    try {
                        val json: StringFormat = JsonByteSerializer.json
                        this.diskCache.write(key, json.encodeToString(it).encodeToByteArray())
                    } catch (e: Exception) {
                        Logger.e("Error reading cache: $key", e)
                    }
                }
            }

            return@run cachedContent
        } ?: run {
            cachedContent = restManager.loadVideoList(section, 0)
            Logger.d("loadContent ($key) from network new data")
            return@run cachedContent!!
        }
    }
}
