/*
 * Chooses the ad manager from the consent flag: a GoogleAdManager when consent is given, a
 * SmartAdManager otherwise. The choice is stored in the companion's manager field, which is shared
 * across instances.
 */
package be.elletec.app.logic.didomi.sdk

import android.content.Context
import be.elletec.app.logic.ad.AdManager
import be.elletec.app.logic.ad.gam.GoogleAdManager
import be.elletec.app.logic.ad.smartad.SmartAdManager
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.Instance
import org.kodein.type.generic

class AdsDidomiImpl(context: Context) : IDidomi, DIAware {

    override val di: DI by Instance(generic<DI>(), context)

    override val vendor = Vendor.GOOGLE
    override val isRequired = false
    override var instantiated = false

    override fun make(context: Context, hasConsent: Boolean) {

        // make has no instantiated guard, so each call checks consent again and can swap the
        // manager. An existing manager of the right type is kept, and a null manager fails both
        // type checks, so a manager is always built on the first call.
        if (hasConsent) {
            manager.let {
                if (it !is GoogleAdManager) {
                    manager = GoogleAdManager(context.applicationContext)
                }
            }
        } else {
            manager.let {
                if (it !is SmartAdManager) {
                    manager = SmartAdManager(context.applicationContext)
                }
            }
        }

        instantiated = true
    }

    override fun manageConsentState(newState: Boolean) = Unit

    companion object {
        /**
         * Starts as null and is set by make.
         */
        var manager: AdManager? = null
    }
}
