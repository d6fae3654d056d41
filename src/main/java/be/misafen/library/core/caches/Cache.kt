/*
 * Stores serializable values in a memory layer backed by a disk directory, both keyed by string.
 * Reads try memory first, then fall back to JSON on disk, which is decoded and copied into memory.
 * Writes go to both levels. Disk freshness is judged per key from the file's modified time, while
 * ExpirableCache empties the memory layer as a whole on its own timer. Disk failures are logged
 * and swallowed, so callers only ever see null.
 */
package be.misafen.library.core.caches

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Two-level cache where memory is checked before disk. maxAge limits both levels and uses the same
 * units as deviceUtils.currentTime.
 */
class Cache<V>(val deviceUtils: DeviceUtilsInterface, val diskCache: AbstractDirectory, val maxAge: Long) {

    val memoryCache = ExpirableCache<String, V>(deviceUtils, maxAge)

    inline operator fun <reified T : V> get(key: String, cachePolicy: CachePolicy = CachePolicy.AUTO): T? {
        val memoryContent: T? = memoryCache[key] as? T
        if (memoryContent != null) {
            Logger.d("cache: $key - memoryCache")
            return memoryContent
        }
        return try {
            val lastModifiedAt = diskCache.modifiedAt(key)
            // A disk entry is used if its age is below maxAge, or at any age under ONLY_CACHE;
            // e.g. with maxAge 60 and a file modified at 100, a read at time 159 uses it and a
            // read at 160 returns null.
            if (lastModifiedAt != null && (cachePolicy == CachePolicy.ONLY_CACHE || deviceUtils.currentTime - lastModifiedAt < maxAge)) {
                Logger.d("cache: $key - diskCache yes")

                val optionalDecoded: T? = diskCache.read(diskCache.getPathComponent(key))?.let { JsonByteSerializer.json.decodeFromString<T?>(it.decodeToString()) }
                optionalDecoded?.let { decoded -> memoryCache[key] = decoded }
                optionalDecoded
            } else {
                Logger.d("cache: $key - diskCache no")
                return null
            }
        } catch (e: Exception) {
            Logger.e("Error reading cache: $key", e)
            null
        }
    }

    inline operator fun <reified T : V> set(key: String, value: T) {
        memoryCache[key] = value
        try {
            diskCache.write(key, JsonByteSerializer.json.encodeToString(value).encodeToByteArray())
        } catch (e: Exception) {
            Logger.e("Error reading cache: $key", e)
        }
    }

    fun clear() {
        memoryCache.clear()
        diskCache.clear()
    }
}
