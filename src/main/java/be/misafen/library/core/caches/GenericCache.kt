/*
 * Wraps a mutable map. Because set and get are operators, cache[key] = value and cache[key] both
 * work, and subclasses can override them.
 */
package be.misafen.library.core.caches

/**
 * An in-memory key-value store, the base of [ExpirableCache].
 */
open class GenericCache<K, V> {
    private val entries = mutableMapOf<K, V>()

    val size: Int get() = entries.size

    open operator fun set(key: K, value: V) {
        entries[key] = value
    }

    open operator fun get(key: K): V? = entries[key]

    open fun remove(key: K): V? = entries.remove(key)

    fun clear() = entries.clear()
}
