/*
 * Sets up the Cxense manager with the current consent flag and adds a CxenseTracker to the shared
 * Tracker, once per instance. Its dependencies come lazily from the closest DI container.
 * isRequired is true here, unlike in the ad and Airship vendors.
 */
package be.elletec.app.logic.didomi.sdk

import android.content.Context
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.logic.analytic.CxenseTracker
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor
import org.kodein.di.DIAware
import org.kodein.di.Instance
import org.kodein.di.android.closestDI
import org.kodein.type.generic

class CxenseDidomiImpl(context: Context) : IDidomi, DIAware {

    override val di by closestDI(context)

    private val analyticsTracker: Tracker by Instance(generic<Tracker>())

    private val cXenseManager: CxenseManager by Instance(generic<CxenseManager>())

    override val vendor = Vendor.CXENSE
    override val isRequired = true
    override var instantiated = false

    override fun make(context: Context, hasConsent: Boolean) {
        // Consent is read only on the first call. Later calls to make and manageConsentState never
        // pass a changed flag on to cXenseManager.
        if (!instantiated) {
            cXenseManager.initialize(context, hasConsent)
            analyticsTracker.add(CxenseTracker(context))
            instantiated = true
        }
    }

    override fun manageConsentState(newState: Boolean) = Unit

}
