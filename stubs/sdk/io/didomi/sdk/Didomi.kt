// Stand-in for the Didomi consent SDK's entry point (no registry serves the SDK). No consent notice
// or preferences screen exists here: the user's choices come through a status transaction, as the
// notice would commit them, and are kept in the device's storage; until then no vendor has consent.
// The life cycle the app relies on is kept: ready once initialized, onReady callbacks run then (or
// at once when already ready). As the notice closes once it has committed the user's answer, each
// committed transaction sends the event listeners hideNotice on the main thread; the listeners are
// those of the process (an initialize with a new application starts them over).
package io.didomi.sdk

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException

class Didomi private constructor() {

    private val readyCallbacks = mutableListOf<() -> Unit>()

    private val listeners = mutableListOf<EventListener>()

    private var application: Application? = null

    var isReady = false
        private set

    /** No notice is ever shown here. */
    val isNoticeVisible = false

    /** The vendors the user consented to. */
    val userStatus: UserStatus
        get() {
            if (!isReady) throw DidomiNotReadyException()
            return UserStatus(UserStatus.Vendors(UserStatus.Ids(storage().getStringSet(ENABLED_VENDORS, null).orEmpty())))
        }

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        if (this.application !== application) listeners.clear()
        this.application = application
        isReady = true
        val callbacks = readyCallbacks.toList()
        readyCallbacks.clear()
        callbacks.forEach { it() }
    }

    fun onReady(callback: () -> Unit) {
        if (isReady) callback() else readyCallbacks += callback
    }

    /** Would show the notice when consent is needed: there is no notice here. */
    fun setupUI(activity: FragmentActivity) = Unit

    /** There is no preferences screen here: the screen it was asked to show on is kept. */
    var preferencesShownOn: FragmentActivity? = null
        private set

    fun showPreferences(activity: FragmentActivity) {
        preferencesShownOn = activity
    }

    /** Kept to hear of the notice hiding, that is of each committed transaction. */
    fun addEventListener(listener: EventListener) {
        listeners += listener
    }

    fun removeEventListener(listener: EventListener) {
        listeners -= listener
    }

    /** Script that hands the consent to web pages: no web consent tooling is rebuilt here. */
    fun getJavaScriptForWebView(): String = ""

    /** Changes of the user's choices, kept when committed. */
    fun openCurrentUserStatusTransaction() = CurrentUserStatusTransaction { enabled, disabled ->
        if (!isReady) throw DidomiNotReadyException()
        val vendors = storage().getStringSet(ENABLED_VENDORS, null).orEmpty() + enabled - disabled
        storage().edit().putStringSet(ENABLED_VENDORS, vendors).commit().also {
            Handler(Looper.getMainLooper()).post { listeners.toList().forEach { it.hideNotice(HideNoticeEvent()) } }
        }
    }

    private fun storage() = application!!.getSharedPreferences("didomi", Context.MODE_PRIVATE)

    companion object {
        private const val ENABLED_VENDORS = "enabled_vendors"

        private val instance = Didomi()

        @JvmStatic
        fun getInstance() = instance
    }
}
