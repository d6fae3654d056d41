/*
 * Checks how the NavStateManager taken from the application's DI container loads the main sections
 * and answers back presses. Each test seeds stubbed editorial sections and calls loadMainSections.
 * It then polls navState, because the load posts its state asynchronously. The second test also
 * shows that a load finding no sections posts nothing and does not block a later load.
 */
package be.elletec.app.logic.navigation

import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.RTLApplication
import be.elletec.app.ui.navigation.NavState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavStateManagerTest {
    /**
     * A getter, so each access looks the manager up again in the DI container of the current
     * test's application instead of keeping one instance.
     */
    private val manager get() = (RuntimeEnvironment.getApplication() as RTLApplication).di.direct.instance<NavStateManager>()

    /**
     * The options that make a section la une in these tests: the UNE type together with the
     * main-section flag; Sport gets none.
     */
    private val une = mapOf("type" to "UNE", "isMainSection" to true)

    @Test
    fun theMainSectionsOpenOnLaUneAndBackStopsThere() = stubs {
        editorial.putSection("main", "une", "La Une", options = une)
        editorial.putSection("main", "sport", "Sport")
    }.use {
        val manager = manager
        manager.loadMainSections()
        waitUntil { manager.navState.value != null }
        // The first state after a load is expected to be InitializeNavigation, starting on la une
        // with the default sections in menu order.
        val start = manager.navState.value as NavState.InitializeNavigation
        assertEquals("La Une", start.section.name)
        assertEquals(listOf("La Une", "Sport"), start.defaultSections.map { it.name })
        // La une's page has no panels: its only topic is itself.
        assertEquals(listOf("La Une"), start.topicsLaUne.map { it.name })
        // Nothing before la une: back leaves the screen, the state stays, unchanged.
        assertFalse(manager.pop())
        waitUntil { manager.navState.value is NavState.Unchanged }
        // Moving to Sport puts a section above la une, so the next pop succeeds and posts a Pop
        // back to la une.
        manager.setCurrentSection(start.defaultSections[1])
        assertTrue(manager.pop())
        waitUntil { manager.navState.value is NavState.Pop }
        assertEquals("La Une", manager.navState.value!!.section.name)
    }

    @Test
    fun aFailedLoadPostsNothingAndTheNextLoadRuns() = stubs().use { stubs ->
        val manager = manager
        manager.loadMainSections()
        // The stubs hold no sections here; wait until the menu request has gone out, then half a
        // second more, so a late post would have time to show.
        waitUntil { stubs.server.requests().any { it.path == "/api/menu/main.json" } }
        val end = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > end }
        assertNull(manager.navState.value)
        stubs.editorial.putSection("main", "une", "La Une", options = une)
        // The same call after the failed load runs again and now finds la une.
        manager.loadMainSections()
        waitUntil { manager.navState.value != null }
        assertEquals("La Une", manager.navState.value!!.laUne.name)
    }
}
