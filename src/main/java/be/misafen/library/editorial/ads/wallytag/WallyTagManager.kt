/*
 * Builds the service URL from the placement and script type, derives a cache key from that URL,
 * and returns the cached tag unless the policy forbids it. Otherwise it fetches the tag over HTTP
 * and stores it. The cache is shared by every call on one manager.
 */
package be.misafen.library.editorial.ads.wallytag

import be.misafen.library.core.caches.Cache
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.AdPlacement
import be.misafen.library.editorial.rest.EditorialHttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Loads the wallytag of an ad placement from the service at [AdConfig.wallyTagUrl], through a
 * cache kept for [CACHE_MAX_AGE] seconds.
 */
class WallyTagManager(
    private val http: EditorialHttpClient,
    directory: AbstractDirectory,
    deviceUtils: DeviceUtilsInterface,
    private val config: AdConfig,
) {
    /**
     * Entries expire after CACHE_MAX_AGE seconds; the key, not the placement, identifies an entry.
     */
    private val cache = Cache<WallyTag>(deviceUtils, directory, CACHE_MAX_AGE)

    suspend fun loadTag(
        adPlacement: AdPlacement,
        cachePolicy: CachePolicy = CachePolicy.AUTO,
        wallyTagScriptType: WallyTagScriptType = WallyTagScriptType.APP,
    ): WallyTag {
        // Optional parts are only added when non-null, so a placement without context or
        // contentUrl yields a shorter URL and a separate cache key.
        val url = URLUtils.with(config.wallyTagUrl, buildMap {
            put("page", adPlacement.page)
            put("position", adPlacement.position)
            put("type", wallyTagScriptType.value)
            adPlacement.context?.let { put("context", it) }
            adPlacement.contentUrl?.let { put("url", it) }
        })
        // The URL names the placement; its hash keeps the cache file name plain.
        val key = "wallytag-${url.hashCode().toUInt().toString(16)}"
        // IGNORE_CACHE skips the read only; other policies are passed to the cache, and a miss
        // falls through to the network.
        if (cachePolicy != CachePolicy.IGNORE_CACHE) cache.get<WallyTag>(key, cachePolicy)?.let { return it }
        // The fetched tag is written to the cache under every policy, including IGNORE_CACHE, so
        // the next AUTO call can reuse it.
        return http.client.get(url).body<WallyTag>().also { cache[key] = it }
    }

    private companion object {
        /**
         * Seconds, so a tag is kept for five minutes.
         */
        const val CACHE_MAX_AGE = 300L
    }
}
