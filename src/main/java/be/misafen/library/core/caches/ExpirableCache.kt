/*
 * Wraps GenericCache so that each set, get and remove first checks whether maxAge has passed since
 * the last flush. If it has, all entries are dropped at once rather than expiring each key
 * separately.
 */
package be.misafen.library.core.caches

import be.misafen.library.core.device.DeviceUtilsInterface

class ExpirableCache<K, V>(private val deviceUtils: DeviceUtilsInterface, private val maxAge: Long) : GenericCache<K, V>() {
    private var lastFlushTime: Long = deviceUtils.currentTime

    override fun set(key: K, value: V) {
        recycle()
        super.set(key, value)
    }

    override fun get(key: K): V? {
        recycle()
        return super.get(key)
    }

    override fun remove(key: K): V? {
        recycle()
        return super.remove(key)
    }

    private fun recycle() {
        if (deviceUtils.currentTime - lastFlushTime >= maxAge) {
            clear()
            lastFlushTime = deviceUtils.currentTime
        }
    }
}
