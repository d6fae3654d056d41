/*
 * Gives each activity a shared setup: on creation it draws behind the system bars, pads the
 * content root by their insets and applies forcePortraitForMobile. Between onStart and onStop it
 * registers itself with RTLApplication's app-lifecycle callbacks, so only started activities
 * receive them. The analytics Tracker is resolved lazily from the closest Kodein container.
 * Subclasses may override inBackground and getCurrentTab.
 */
package be.elletec.app.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import be.misafen.library.editorial.analytics.PianoEvent
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.extensions.forcePortraitForMobile
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.alert.AlertActivity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

abstract class BaseActivity : AppCompatActivity(), DIAware, RTLApplication.APPLifecycle {

    override val di: DI by closestDI()

    val analyticsTracker: Tracker by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any subclass calls setContentView, so the listener attaches to the
        // framework's content container rather than to the subclass layout.
        setupEdgeToEdge()
        forcePortraitForMobile()
    }

    override fun onStart() {
        super.onStart()
        registerToAppLifeCycle()
    }

    override fun inBackground() {
    }

    fun onAlertClicked() {
        analyticsTracker.track(
            PianoEvent.MENU_HEADER,
            resources.getString(R.string.toolbar_alert_us)
        )
        startActivity(AlertActivity.newIntent(this))
    }

    private fun registerToAppLifeCycle() {
        val application = application
        // When the application is not an RTLApplication, registration is silently skipped.
        if (application is RTLApplication)
            application.registerToAPPLifecycle(this)
    }

    private fun unregisterFromAppLifeCycle() {
        val application = application
        if (application is RTLApplication)
            application.unregisterFromAPPLifecycle()
    }

    override fun onStop() {
        super.onStop()
        unregisterFromAppLifeCycle()
    }

    open fun getCurrentTab(): String {
        // The default is an empty string, for activities that have no tabs.
        return ""
    }

    private fun setupEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rootView = findViewById<View>(android.R.id.content)!!
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // For example, a 24px status bar and a 48px navigation bar give the root 24px of top
            // padding and 48px of bottom padding, which keeps the content clear of both bars.
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Returning CONSUMED stops the insets from reaching child views, so they do not pad
            // themselves a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    protected fun clearAdCache() {
        val application = application
        if (application is RTLApplication) application.mMyManager.clearCache()
    }
}
