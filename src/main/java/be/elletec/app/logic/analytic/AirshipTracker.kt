/*
 * Forwards attribute events to the Airship contact, and only when Didomi reports consent for
 * Airship. Events tracked by custom name are ignored. An ATTRIBUTES event writes each
 * String-valued parameter as a contact attribute. Any other event type is skipped.
 */
package be.elletec.app.logic.analytic

import android.content.Context
import be.misafen.library.core.analytics.AirshipEventInterface
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.user.analytics.AirshipEvent
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor
import com.urbanairship.UAirship
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class AirshipTracker(context: Context) : AnalyticsTracker, DIAware {

    override fun track(customName: String, parameters: Map<String, Any>) {
        // Do nothing
    }

    override fun track(event: EventInterface, parameters: Map<String, Any>) {
        if (event is AirshipEventInterface) {
            if (didomiManager.hasConsent(Vendor.AIRSHIP)) {
                when (event) {
                    AirshipEvent.ATTRIBUTES -> {
                        UAirship.shared().contact.editAttributes().let {
                            // Values that are not Strings are dropped: for example, {"city" to
                            // "Gent", "age" to 30} sets only city.
                            parameters.forEach { (key, value) ->
                                (value as? String)?.let { stringValue ->
                                    it.setAttribute(key, stringValue)
                                }
                            }
                            // Commits all the attribute edits gathered above as one batch.
                            it.apply()
                        }
                    }
                }
            }
        }
    }

    // DI

    override val di: DI by closestDI(context)

    /**
     * Resolved lazily from the DI container found through the context given to the constructor.
     */
    private val didomiManager: DidomiManager by instance()
}
