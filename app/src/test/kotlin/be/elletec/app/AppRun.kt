package be.elletec.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import be.elletec.app.logic.ad.InterstitialAd
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.stubs.AudioApiStub
import be.elletec.stubs.EditorialApiStub
import be.elletec.stubs.ForecastsStub
import be.elletec.stubs.KillSwitchStub
import be.elletec.stubs.RecommendationsApi
import be.elletec.stubs.SsoApiStub
import be.elletec.stubs.StubServer
import be.misafen.sdk.validation.data.ValidationSDK
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the app's screens under Robolectric as a user reaches them, against the stub servers. */
object AppRun {

    /** The app's stub servers on this run's port, with the keys of the app's settings. */
    class Stubs : AutoCloseable {
        val server: StubServer = StubServer.start()
        val editorial = EditorialApiStub(server)
        val sso = SsoApiStub(server, "placeholder-api-key", "placeholder-api-secret")
        val recommendations = RecommendationsApi(server)
        val audio = AudioApiStub(server, "placeholder")
        val killSwitch = KillSwitchStub(server)
        val forecasts = ForecastsStub(server)

        override fun close() = server.close()
    }

    /** Starts the stub servers holding the data put by [data]. */
    fun stubs(data: Stubs.() -> Unit = {}): Stubs = Stubs().apply(data)

    private val shown = mutableListOf<ActivityController<*>>()

    private var process: Application? = null

    /**
     * Shows a screen over the others: as on a device, the screens under it stop, including any
     * left from an earlier test in this sandbox. A test's first screen starts in a new process:
     * the kill-switch SDK and the app's ad state (objects that outlive the test's application) start
     * over.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        shown.forEach { runCatching { it.pause().stop() } }
        shown.clear()
        if (process !== RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication()
            ValidationSDK.resetValidationSDK()
            // The ad manager consent chose and the interstitial count live as long as the process.
            AdsDidomiImpl.manager = null
            InterstitialAd.resetInterstitialCounter()
            InterstitialAd.resetAdLoadedState()
        }
        val controller = Robolectric.buildActivity(type, intent).setup()
        shown += controller
        return controller.get()
    }

    /** Starts the screen the app asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** The next screen the app started, past the system's permission requests; null if none. */
    fun nextStarted(): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        var intent: Intent?
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        } while (intent?.action == "android.content.pm.action.REQUEST_PERMISSIONS")
        return intent
    }

    /** Runs the main thread (its clock going as time passes) until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until the app starts a screen, and returns its intent. */
    fun waitForStarted(): Intent {
        var intent: Intent? = null
        waitUntil { nextStarted()?.also { intent = it } != null }
        return intent!!
    }

    /** Waits until the screen shows each of the texts; a timeout says what it shows. */
    fun waitForTexts(activity: Activity, vararg wanted: String) {
        try {
            waitUntil { wanted.all { text -> texts(activity).any { it.contains(text) } } }
        } catch (e: AssertionError) {
            throw AssertionError("${activity.javaClass.simpleName} shows ${texts(activity)}")
        }
    }

    /** The texts the screen shows, in layout order: its views' and its Compose nodes'. */
    fun texts(activity: Activity): List<String> = shown(activity.window.decorView).mapNotNull(::textOf).toList()

    /** Taps the view or Compose node that shows the text (or its nearest parent that takes taps). */
    fun clickText(activity: Activity, text: String): Boolean {
        val done = shown(activity.window.decorView).filter { textOf(it)?.contains(text) == true }.any { item ->
            when (item) {
                is View -> generateSequence(item) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick()
                else -> generateSequence(item as SemanticsNode) { it.parent }
                    .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }?.action?.invoke()
            } == true
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done
    }

    private fun textOf(item: Any): String? = when (item) {
        is TextView -> item.text.toString()
        is SemanticsNode -> (item.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: item.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text })
        else -> null
    }?.takeIf { it.isNotEmpty() }

    /** The views on screen (shown, within the window) and the Compose nodes of their Compose roots, in layout order. */
    private fun shown(view: View): Sequence<Any> = sequence {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return@sequence
        yield(view)
        if (view is ViewRootForTest) yieldAll(nodes(view.semanticsOwner.unmergedRootSemanticsNode))
        if (view is ViewGroup) (0 until view.childCount).forEach { yieldAll(shown(view.getChildAt(it))) }
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> =
        sequenceOf(node) + node.children.asSequence().flatMap(::nodes)
}
