package be.elletec.app

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.GravityCompat
import be.elletec.app.logic.ad.InterstitialAd
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.splash.ONBOARDING_KEY
import be.elletec.app.ui.splash.ONBOARDING_NAME
import be.elletec.app.ui.splash.SplashActivity
import be.elletec.stubs.AudioApiStub
import be.elletec.stubs.EditorialApiStub
import be.elletec.stubs.ForecastsStub
import be.elletec.stubs.KillSwitchStub
import be.elletec.stubs.RecommendationsApi
import be.elletec.stubs.SsoApiStub
import be.elletec.stubs.StubServer
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.sdk.validation.data.ValidationSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.PicassoProvider
import com.urbanairship.Autopilot
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/** Runs the app's screens under Robolectric as a user reaches them, against the stub servers. */
object AppRun {

    /** The app's stub servers on this run's port, with the keys of the app's settings. */
    class Stubs : AutoCloseable {
        val server: StubServer = StubServer.start()
        val editorial = EditorialApiStub(server)
        val sso = SsoApiStub(server, "placeholder-api-key", "placeholder-api-secret")
        val recommendations = RecommendationsApi(server, sso)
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
     * over. The device has no browser app that offers its Custom Tabs service.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        shown.forEach { runCatching { it.pause().stop() } }
        shown.clear()
        if (process !== RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication()
            ValidationSDK.resetValidationSDK()
            shadowOf(process).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
            // On a device Picasso's manifest provider hands it the context at start; Robolectric
            // creates providers only when asked.
            Robolectric.setupContentProvider(PicassoProvider::class.java)
            // So does the push SDK's, which takes off with the manifest's Autopilot.
            Autopilot.automaticTakeOff(process!!)
            // The ad manager consent chose and the interstitial count live as long as the process.
            AdsDidomiImpl.manager = null
            InterstitialAd.resetInterstitialCounter()
            InterstitialAd.resetAdLoadedState()
        }
        val controller = Robolectric.buildActivity(type, intent).setup()
        shown += controller
        return controller.get()
    }

    /** The app starts again in a new process, its stored data kept: its screens go. */
    fun restart() {
        shown.forEach { runCatching { it.pause().stop().destroy() } }
        shown.clear()
        process = null
    }

    /** Opens a link as the system would: in the app's screen whose filter takes it. */
    fun open(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val found = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
            ?: throw AssertionError("no screen opens $link")
        return follow(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name))
    }

    /**
     * Starts the app for a reader who did the onboarding, chose the notifications and signed in
     * on an earlier start; returns the main screen.
     */
    fun startSignedIn(stubs: Stubs): Activity {
        val app = RuntimeEnvironment.getApplication() as RTLApplication
        app.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        PrefFlags.update(app, "notifications_shown_on_start", true)
        stubs.sso.putAccount("reader@example.com", "secret")
        runBlocking { app.di.direct.instance<UserManager>().login(EmailCredentials("reader@example.com", "secret")) }
        launch(SplashActivity::class.java)
        return follow(waitForStarted())
    }

    /**
     * Creates a service of the app as the system does when the app first binds to it with
     * [action], and hands its binder to those binds (Robolectric connects a bind to nothing).
     */
    fun <T : Service> bindable(type: Class<T>, action: String): ServiceController<T> =
        Robolectric.buildService(type).create().also { controller ->
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent(action).setClassName(app, type.name), ComponentName(app, type), controller.get().onBind(Intent(action)),
            )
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
    @OptIn(ExperimentalComposeUiApi::class)
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Robolectric draws no frame, where Compose lays out what changed: lay it out here.
            shown.forEach { composeRoots(it.get().window.decorView).forEach(ViewRootForTest::measureAndLayoutForTest) }
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the app run for a while, the main thread and its clock going. */
    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitUntil { System.currentTimeMillis() > end }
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

    /** The content descriptions of what the screen shows (icons, images), in layout order. */
    fun descriptions(activity: Activity): List<String> = shown(activity.window.decorView).mapNotNull(::descriptionOf).toList()

    /** Taps the view or Compose node that shows the text (or its nearest parent that takes taps). */
    fun clickText(activity: Activity, text: String): Boolean {
        val done = shown(activity.window.decorView).filter { textOf(it)?.contains(text) == true }.any { tap(activity, it) }
        shadowOf(Looper.getMainLooper()).idle()
        return done
    }

    /** Taps the view or Compose node described so (an icon), as [clickText] does. */
    fun clickDescription(activity: Activity, description: String): Boolean {
        val item = shown(activity.window.decorView).firstOrNull { descriptionOf(it) == description } ?: return false
        val done = tap(activity, item)
        shadowOf(Looper.getMainLooper()).idle()
        return done
    }

    /** Types the text into the Compose field that shows [field] (its text or hint), then sends its keyboard action. */
    fun typeText(activity: Activity, field: String, text: String) {
        val node = shown(activity.window.decorView).filterIsInstance<SemanticsNode>().filter { textOf(it)?.contains(field) == true }
            .firstNotNullOf { generateSequence(it) { node -> node.parent }.firstOrNull { node -> SemanticsActions.SetText in node.config } }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
        node.config[SemanticsActions.OnImeAction].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the main screen's side menu with its toolbar button; Robolectric draws nothing, so the slide is run here. */
    fun openMenu(main: MainActivity) {
        clickDescription(main, main.getString(R.string.nav_open))
        waitUntil { main.binding.drawerLayout.run { computeScroll(); isDrawerOpen(GravityCompat.START) } }
    }

    /** Remote config answering these values (as its defaults, the app fetching nothing here). */
    fun remoteConfig(vararg values: Pair<String, Any>) {
        // The app's own start-up default, set on another thread, would otherwise replace these values.
        if (values.isNotEmpty()) waitUntil {
            FirebaseRemoteConfig.getInstance().getValue("interval_opening_article_between_interstitial").source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
        }
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        waitUntil { task.isComplete }
    }

    private fun tap(activity: Activity, item: Any): Boolean = when (item) {
        is View -> clickable(item)?.performClick()
        else -> generateSequence(item as SemanticsNode) { it.parent }
            .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }?.action?.invoke()
            // A node with no tap action of its own: the view around its Compose root takes the tap
            // (a list item), or else the view hosting it handles the touch.
            ?: composeRoots(activity.window.decorView).first { root -> nodes(root.semanticsOwner.unmergedRootSemanticsNode).any { it.id == item.id } }
                .let { root -> clickable(root.view)?.performClick() } ?: touch(activity, item)
    } == true

    private fun clickable(view: View): View? = generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }

    /** Touches the window at the node's centre, as a finger would: the view hosting it takes the tap. */
    private fun touch(activity: Activity, node: SemanticsNode): Boolean {
        val centre = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        return listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).all {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, centre.x, centre.y, 0))
        }
    }

    private fun textOf(item: Any): String? = when (item) {
        is TextView -> item.text.toString()
        is SemanticsNode -> (item.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: item.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text })
        else -> null
    }?.takeIf { it.isNotEmpty() }

    private fun descriptionOf(item: Any): String? = when (item) {
        is View -> item.contentDescription?.toString()
        is SemanticsNode -> item.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        else -> null
    }?.takeIf { it.isNotEmpty() }

    /** The views on screen (shown, within the window) and the Compose nodes of their Compose roots, in layout order. */
    private fun shown(view: View): Sequence<Any> = sequence {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return@sequence
        yield(view)
        if (view is ViewRootForTest) yieldAll(nodes(view.semanticsOwner.unmergedRootSemanticsNode))
        if (view is ViewGroup) (0 until view.childCount).forEach { yieldAll(shown(view.getChildAt(it))) }
    }

    private fun composeRoots(view: View): Sequence<ViewRootForTest> = if (view is ViewRootForTest) sequenceOf(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { composeRoots(group.getChildAt(it)) } }.orEmpty()

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> =
        sequenceOf(node) + node.children.asSequence().flatMap(::nodes)
}
