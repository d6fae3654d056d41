package be.misafen.sdk.validation.data

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import be.misafen.sdk.validation.data.model.VersionValidation
import be.misafen.sdk.validation.domain.IVersionValidationCallback
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValidationSDKTest {
    private val server = MockWebServer()
    private val answers = mutableListOf<String>()
    private val callback = object : IVersionValidationCallback {
        override fun onForce(versionConfig: VersionValidation) { answers += "force ${versionConfig.minAppVersion}" }
        override fun onSkip(versionConfig: VersionValidation) { answers += "skip" }
        override fun onLoading() { answers += "loading" }
        override fun onError(throwable: Throwable?) { answers += "error" }
    }
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @After
    fun stop() = server.shutdown()

    private fun check(response: MockResponse): List<String> {
        answers.clear()
        server.enqueue(response)
        ValidationSDK.addVersionValidationCallback(callback).registerLifecycleOwner(owner)
            .buildVersionValidation(server.url("/").toString())
        ValidationSDK.checkForceUpdate("killswitch.json")
        repeat(500) { if (answers.size < 2) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) } }
        assertEquals("/killswitch.json", server.takeRequest().path)
        return answers.toList()
    }

    private fun killSwitch(forceUpdate: Boolean) = MockResponse().setBody(
        """{"android":{"forceUpdate":$forceUpdate,"osVersion":"7","minAppVersion":"9.0.0","title":"t","message":"m","buttonText":"b"}}"""
    )

    @Test
    fun killSwitchAnswersForceSkipOrError() {
        assertEquals(listOf("loading", "force 9.0.0"), check(killSwitch(true)))
        assertEquals(listOf("loading", "skip"), check(killSwitch(false)))
        assertEquals(listOf("loading", "error"), check(MockResponse().setResponseCode(500)))
    }
}
