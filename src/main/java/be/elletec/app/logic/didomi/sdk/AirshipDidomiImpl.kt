/*
 * Starts the Airship SDK and connects it to the app. After takeOff, make logs the channel id, adds
 * an AirshipTracker to the shared Tracker and initialises push through PushsManager. Both
 * collaborators are resolved lazily from the closest DI container of the application. The consent
 * flag is ignored, and manageConsentState does nothing.
 */
package be.elletec.app.logic.didomi.sdk

import android.app.Application
import android.util.Log
import be.elletec.app.logic.analytic.AirshipTracker
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.logic.push.PushsManager
import com.urbanairship.UAirship
import org.kodein.di.DIAware
import org.kodein.di.Instance
import org.kodein.di.android.closestDI
import org.kodein.type.generic
import android.content.Context

class AirshipDidomiImpl(private val application: Application) : IDidomi, DIAware {

    override val di by closestDI(application)

    private val pushManager: PushsManager by Instance(generic<PushsManager>())

    private val analyticsTracker: Tracker by Instance(generic<Tracker>())

    override val vendor = Vendor.AIRSHIP
    override val isRequired = false
    override var instantiated = false

    override fun make(context: Context, hasConsent: Boolean) {
        // The instantiated flag makes this setup run only once per instance. takeOff has to come
        // before UAirship.shared() is read for the channel id.
        if (!instantiated) {
            // initialize the AirShip
            UAirship.takeOff(application)

            Log.d("airship", "Channel ID: " + UAirship.shared().channel.id)
            // track traffic
            analyticsTracker.add(AirshipTracker(context))
            // init the push
            pushManager.init(context)
            instantiated = true
        }
    }

    override fun manageConsentState(newState: Boolean) = Unit
}
