/*
 * Checks cache expiry against a clock the test moves forward, so nothing sleeps. The memory cache
 * empties completely once its lifetime has passed since its first entry, however young the other
 * entries are. The disk-backed Cache treats an entry older than its maximum age as a miss unless
 * only the cache is asked for.
 */
package be.misafen.library.core.caches

import be.misafen.library.core.device.DeviceUtils
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.CachesDirectory
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.core.utils.application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheTest {
    /** The device's clock, moved by the test. */
    private class Clock(private val device: DeviceUtilsInterface = DeviceUtils()) : DeviceUtilsInterface by device {
        var offset = 0L
        override val currentTime: Long get() = device.currentTime + offset
    }

    private val clock by lazy { Clock() }

    @Before
    fun start() {
        // The library reads its context from this global, so it is set before each test builds a
        // cache.
        application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun memoryExpiryFlushesTheWholeCache() {
        val cache = ExpirableCache<String, String>(clock, 60)
        cache["old"] = "a"
        clock.offset = 50
        cache["new"] = "b"
        assertEquals("a", cache["old"])
        clock.offset = 60
        // At 60 the first entry's lifetime is over, and the younger "new" entry is dropped with
        // it.
        assertNull(cache["new"])
        assertEquals(0, cache.size)
    }

    @Test
    fun diskEntryOlderThanMaxAgeIsAMissUnlessOnlyCache() {
        val cache = Cache<List<String>>(clock, CachesDirectory("test"), 300)
        cache["key"] = listOf("x")
        clock.offset = 301
        // The memory level flushed on its own expiry; the disk level is aged by file time.
        assertNull(cache.get<List<String>>("key"))
        assertEquals(listOf("x"), cache.get<List<String>>("key", CachePolicy.ONLY_CACHE))
        // The disk hit was copied into memory.
        assertEquals(listOf("x"), cache.memoryCache["key"])
    }
}
