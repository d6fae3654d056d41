/*
 * Drives ValidationSDK against a local stub server and records each callback it reaches as a short
 * string, so a check can compare the whole sequence with an expected list. Each check clears the
 * record, registers the recording callback and a lifecycle owner, builds the validation on the
 * stub's base URL, asks for one file, and runs the main looper until two answers arrive. One stub
 * server serves all checks of a test and is closed after it.
 */
package be.misafen.sdk.validation.data

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import be.elletec.stubs.KillSwitchStub
import be.elletec.stubs.StubServer
import be.misafen.sdk.validation.data.model.VersionValidation
import be.misafen.sdk.validation.domain.IVersionValidationCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValidationSDKTest {
    private val server = StubServer.start()
    private val killSwitch = KillSwitchStub(server)
    private val answers = mutableListOf<String>()
    private val callback = object : IVersionValidationCallback {
        // The force answer carries the minimum version, so the test can tell which stored config
        // reached the callback.
        override fun onForce(versionConfig: VersionValidation) { answers += "force ${versionConfig.minAppVersion}" }
        override fun onSkip(versionConfig: VersionValidation) { answers += "skip" }
        override fun onLoading() { answers += "loading" }
        override fun onError(throwable: Throwable?) { answers += "error" }
    }
    private val owner = object : LifecycleOwner {
        // The registry is put in RESUMED at creation, so the owner reports an active state without
        // being moved through the earlier states.
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @After
    fun stop() = server.close()

    private fun check(fileName: String): List<String> {
        answers.clear()
        ValidationSDK.addVersionValidationCallback(callback).registerLifecycleOwner(owner)
            .buildVersionValidation(killSwitch.baseUrl)
        ValidationSDK.checkForceUpdate(fileName)
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds in
        // all. Once two answers (loading, then a result) are recorded, the remaining rounds do
        // nothing. If they never arrive, the assertions below fail instead.
        repeat(500) { if (answers.size < 2) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) } }
        // The SDK must ask for the file as a path directly under the base URL, for example
        // "missing.json" becomes "/missing.json".
        assertEquals("/$fileName", server.requests().last().path)
        return answers.toList()
    }

    @Test
    fun killSwitchAnswersForceSkipOrError() {
        killSwitch.putKillSwitch("killswitch-rtl.json", forceUpdate = true, minAppVersion = "9.0.0", osVersion = "7")
        assertEquals(listOf("loading", "force 9.0.0"), check("killswitch-rtl.json"))
        // The same file is overwritten with the force flag off and the same version, so only the
        // flag decides between force and skip.
        killSwitch.putKillSwitch("killswitch-rtl.json", forceUpdate = false, minAppVersion = "9.0.0", osVersion = "7")
        assertEquals(listOf("loading", "skip"), check("killswitch-rtl.json"))
        // A file the host does not have.
        assertEquals(listOf("loading", "error"), check("missing.json"))
    }
}
