// Stand-in for the Didomi consent SDK's entry point (no registry serves the SDK). No consent notice
// or preferences screen exists here, so no vendor ever gets consent; the life cycle the app relies
// on is kept: ready once initialized, onReady callbacks run then (or at once when already ready).
package io.didomi.sdk

import android.app.Application
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.exceptions.DidomiNotReadyException

class Didomi private constructor() {

    private val readyCallbacks = mutableListOf<() -> Unit>()

    var isReady = false
        private set

    /** No notice is ever shown here. */
    val isNoticeVisible = false

    /** Nobody is asked for consent, so no vendor has it. */
    val userStatus: UserStatus
        get() {
            if (!isReady) throw DidomiNotReadyException()
            return UserStatus(UserStatus.Vendors(UserStatus.Ids(emptySet())))
        }

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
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

    /** No notice is shown or hidden here, so no event ever reaches a listener. */
    fun addEventListener(listener: EventListener) = Unit

    /** Script that hands the consent to web pages: with no consent collected, there is none. */
    fun getJavaScriptForWebView(): String = ""

    companion object {
        private val instance = Didomi()

        @JvmStatic
        fun getInstance() = instance
    }
}
