/*
 * Wraps the Didomi consent SDK. initialize starts the SDK and, once it is ready, sets the ready
 * flow, stores the factories and builds the required ones with each vendor's consent. activate,
 * called per activity, attaches the consent UI and rebuilds every factory when no notice is
 * showing or after the notice is hidden. Building factories and checking consent both read the
 * same stored factories list, which stays empty until initialize's ready callback has run.
 */
package be.elletec.app.logic.didomi

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import be.misafen.library.core.logger.Logger
import be.elletec.app.R
import be.elletec.app.logic.event.FactoriesLoadedEvent
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.greenrobot.eventbus.EventBus

class DidomiManager {

    private var factories: List<IDidomi> = listOf()
    private val _isDidomiReady = MutableStateFlow(false)
    val isDidomiReady: StateFlow<Boolean> = _isDidomiReady

    fun initialize(application: Application, factories: List<IDidomi>) {
        Logger.d("Didomi initialize")
        try {
            val parameters = DidomiInitializeParameters(apiKey = application.getString(R.string.conf_didomi_apiKey))
            Didomi.getInstance().initialize(application, parameters)
        } catch (e: Exception) {
            Logger.e("Didomi initialize error", e)
        }

        // This still runs when initialize threw, because it sits outside the try. Only required
        // factories are made here; makeAll in activate covers the rest.
        Didomi.getInstance().onReady {
            _isDidomiReady.value = true
            this.factories = factories
            factories.filter { factory -> factory.isRequired }
                .forEach { factory -> factory.make(application, hasConsent(factory.vendor)) }
            EventBus.getDefault().post(FactoriesLoadedEvent)
        }
    }

    fun activate(activity: AppCompatActivity, fnTrack: () -> Unit) {
        Logger.d("Didomi activate")
        try {
            Didomi.getInstance().onReady {

                Logger.d("Didomi onReady")

                Didomi.getInstance().setupUI(activity)
                // makeAll runs only when no consent notice is up; otherwise the hideNotice
                // listener below makes the factories once the user closes the notice.
                if (!Didomi.getInstance().isNoticeVisible) {
                    makeAll(activity)
                }

                if (Didomi.getInstance().isNoticeVisible) {
                    fnTrack()
                }

                val listener = object : EventListener() {
                    override fun hideNotice(event: HideNoticeEvent) {
                        super.hideNotice(event)
                        makeAll(activity)
                    }
                }
                Didomi.getInstance().addEventListener(listener)
                // The listener captures the activity, so it is removed when that activity is
                // destroyed.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
                    if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                        Didomi.getInstance().removeEventListener(listener)
                    }
                })
            }
        } catch (e: Exception) {
            Logger.e("Didomi activate error", e)
        }
    }

    internal fun makeAll(context: Context) {
        factories.forEach { factory ->
            factory.make(context, hasConsent(factory.vendor))
        }
    }

    fun hasConsent(vendor: Vendor): Boolean {
        try {
            // Returns false when the SDK is not ready or throws DidomiNotReadyException; otherwise
            // it looks up the vendor's id among the globally consented vendor ids, e.g. GEMIUS
            // passes only if "328" is listed.
            if (Didomi.getInstance().isReady) {
                return Didomi.getInstance().userStatus.vendors.globalConsent.enabled.contains(vendor.id)
            }
        } catch (e: DidomiNotReadyException) {
            Logger.e("Didomi hasConsent error", e)
        }
        return false
    }

    fun isInstantiated(vendor: Vendor): Boolean {
        // Returns false both when no factory has this vendor and before initialize has stored the
        // factories.
        factories.firstOrNull { factory -> factory.vendor == vendor }?.let { return it.instantiated }
        return false
    }

    fun showPreferences(activity: AppCompatActivity) {
        Didomi.getInstance().showPreferences(activity)
    }

}
