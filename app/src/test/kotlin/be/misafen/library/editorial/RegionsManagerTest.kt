/*
 * Checks, under Robolectric, how the RegionsManager built by editorialModule stores the reader's
 * region and section choices in the editorial_pref preferences. Each test asks for managers
 * through regionsManager(), which builds a new DI container on every call. A value read back by a
 * second manager was therefore persisted, not held in memory. start sets the application global
 * before any test body runs.
 */
package be.misafen.library.editorial

import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The regions come from the app's editorial_conf asset: the preference key "edition" lists the
 * regions "main" and "region".
 */
@RunWith(RobolectricTestRunner::class)
class RegionsManagerTest {
    /**
     * Lazy, so the store is first created inside a test, after start has set application.
     */
    private val prefs by lazy { Preferences("editorial_pref") }

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    /**
     * A getter, not a stored value: every access builds a new container, so every regionsManager()
     * call yields a manager that must read its state back from preferences.
     */
    private val di get() = DI { import(editorialModule) }.direct

    private fun regionsManager() = di.instance<RegionsManager>()

    @Test
    fun legacyPreferenceMovesToItsRegionKey() {
        // The old key is written before the manager exists, so the move to R-edition happens as
        // the manager is built or first read.
        prefs.setString("edition", "region")
        val manager = regionsManager()
        assertEquals("region", manager.getPreferredRegion()?.id)
        assertNull(prefs.getString("edition"))
        assertEquals("region", prefs.getString("R-edition"))
        // The same module gives the manager the app starts with.
        di.instance<EditorialManager>()
    }

    @Test
    fun preferredRegionAndSectionAreKeptInPreferences() {
        val manager = regionsManager()
        assertNull(manager.getPreferredRegion())
        manager.setPreferredRegion(manager.getRegions().first { it.id == "main" })
        // A second manager, from a fresh container, sees the choice, so setPreferredRegion wrote
        // it to preferences.
        assertEquals("main", regionsManager().getPreferredRegion()?.id)
        manager.clearPreferredRegion()
        assertNull(manager.getPreferredRegion())
        // Fixed regions are read by extRef, without preference.
        assertEquals("apps_videos", manager.getRegion("apps_videos")?.id)

        val section = Section("12", "Sport", "http://localhost:8080/api/section/apps/12/cible_principale.json")
        // The section is stored under the key given as second argument, here "club", and a new
        // manager reads it back equal to the original.
        manager.setPreferredSection(section, "club")
        assertEquals(section, regionsManager().getPreferredSection("club"))
    }
}
