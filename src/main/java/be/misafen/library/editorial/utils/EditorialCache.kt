/*
 * Groups one typed Cache for each kind of editorial data, and builds all of them from the same
 * caches directory, device utilities and maxAge.
 */
package be.misafen.library.editorial.utils

import be.misafen.library.core.caches.Cache
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.editorial.entity.Menu
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.Stock
import be.misafen.library.editorial.entity.Video
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.entity.Widget

/**
 * maxAge is passed unchanged to every Cache, so all kinds share one expiry setting.
 */
internal class EditorialCache(
    cachesDirectory: AbstractDirectory,
    deviceUtils: DeviceUtilsInterface,
    maxAge: Long
) {
    val menu = Cache<Menu>(deviceUtils, cachesDirectory, maxAge)
    val sectionsList = Cache<List<Section>>(deviceUtils, cachesDirectory, maxAge)
    val widgetsList = Cache<List<Widget>>(deviceUtils, cachesDirectory, maxAge)
    /**
     * sectionDetails holds one SectionDetails, separate from the sectionsList cache of Section
     * lists.
     */
    val sectionDetails = Cache<SectionDetails>(deviceUtils, cachesDirectory, maxAge)
    val videosList = Cache<List<Video>>(deviceUtils, cachesDirectory, maxAge)
    val weather = Cache<Weather>(deviceUtils, cachesDirectory, maxAge)
    /**
     * forecasts holds a list of Weather, kept apart from the single-value weather cache.
     */
    val forecasts = Cache<List<Weather>>(deviceUtils, cachesDirectory, maxAge)
    val stock = Cache<Stock>(deviceUtils, cachesDirectory, maxAge)
}
