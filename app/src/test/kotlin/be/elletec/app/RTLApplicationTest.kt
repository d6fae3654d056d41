/*
 * Checks the application as Robolectric builds it for each test: its start makes it the library's
 * shared application, readies consent with only the required vendors set up, and lets the
 * dependency graph build the core managers. It also checks that the one registered lifecycle
 * listener hears of the background once the last started activity stops. Both tests read the
 * application through RuntimeEnvironment, so they see the instance made for that test.
 */
package be.elletec.app

import android.app.Activity
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.logic.remoteconfig.RemoteConfigManager
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.EditorialManager
import be.misafen.sdk.audioplayer.MisafenAudioPlayerSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RTLApplicationTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    @Test
    fun startBringsUpConsentTheRequiredVendorsAndTheServices() {
        // The library's top-level application must be this very instance.
        assertSame(app, application)
        val didomi = app.didomiManagerInstance
        assertTrue(didomi.isDidomiReady.value)
        // Required vendors start with consent ready; the others wait for a screen.
        assertTrue(didomi.isInstantiated(Vendor.PIANO))
        assertTrue(didomi.isInstantiated(Vendor.CXENSE))
        assertFalse(didomi.isInstantiated(Vendor.AIRSHIP))
        // Resolving each instance fails the test if the graph cannot build it. The audio player
        // must be the SDK's own singleton, so the graph and direct SDK callers share one player.
        with(app.di.direct) {
            instance<NavStateManager>()
            instance<EditorialManager>()
            instance<RemoteConfigManager>()
            assertSame(MisafenAudioPlayerSDK.instance, instance<MisafenAudioPlayerSDK>())
        }
    }

    @Test
    fun theRegisteredScreenHearsWhenTheLastStartedScreenStops() {
        var calls = 0
        app.registerToAPPLifecycle(object : RTLApplication.APPLifecycle {
            override fun inBackground() {
                calls++
            }
        })
        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        // Second is still started, so stopping first must not count as going to the background.
        first.stop()
        assertEquals(0, calls)
        second.stop()
        assertEquals(1, calls)
        // Once unregistered, a later start and stop of first must leave calls at 1.
        app.unregisterFromAPPLifecycle()
        first.start().stop()
        assertEquals(1, calls)
    }
}
