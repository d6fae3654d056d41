/*
 * Groups two caches, one for recommended articles and one for themes, both built from the same
 * device utilities, directory and maximum age.
 */
package be.misafen.library.recommendations.rest

import be.misafen.library.core.caches.Cache
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.editorial.entity.Article
import be.misafen.library.recommendations.entity.Theme

class RecommendationsCache(
    cachesDirectory: AbstractDirectory,
    deviceUtils: DeviceUtilsInterface,
    maxAge: Long,
) {
    /**
     * Each instance builds its own Cache objects, so separate caches never share them.
     */
    val recommendations = Cache<List<Article>>(deviceUtils, cachesDirectory, maxAge)
    val themes = Cache<List<Theme>>(deviceUtils, cachesDirectory, maxAge)
}
