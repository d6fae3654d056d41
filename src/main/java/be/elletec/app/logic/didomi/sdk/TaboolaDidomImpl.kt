package be.elletec.app.logic.didomi.sdk

import android.content.Context
import be.elletec.app.logic.ad.taboola.TaboolaManager
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * This class is an implementation of IDidomi interface
 *
 * @property vendor Vendor
 * @property instantiated Boolean
 * @property analyticsTracker Tracker
 * @property taboolaManager TaboolaManager
 * @property isRequired Boolean
 * @property di DI
 */
class TaboolaDidomImpl(context: Context) : IDidomi, DIAware {

    override val di by closestDI(context)

    private val analyticsTracker : Tracker by instance()
    private val taboolaManager : TaboolaManager by instance()

    override val vendor: Vendor = Vendor.TABOOLA
    override val isRequired = true
    /**
     * Public and mutable through IDidomi. Setting it back to false lets the next make() call run
     * taboolaManager.init again.
     */
    override var instantiated = false

    /**
     * Taboola is initialised at most once per instance, whatever hasConsent is. Later calls do
     * nothing until instantiated is reset to false.
     */
    override fun make(context: Context, hasConsent: Boolean) {
        if (!instantiated) {
            taboolaManager.init(context)
            instantiated = true
        }
    }

    override fun manageConsentState(newState: Boolean) {

    }
}
