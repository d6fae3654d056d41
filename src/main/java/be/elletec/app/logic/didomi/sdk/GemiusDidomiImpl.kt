/*
 * Configures the Gemius audience SDK once per instance, then on every call sets its user tracking
 * to the consent stored for the Gemius vendor. The first call to make sets app info, logging, the
 * user agent callback, the hit collector host and the script identifier, and registers a
 * GemiusTracker with the shared Tracker. Dependencies come from the closest Kodein container of
 * the given context.
 */
package be.elletec.app.logic.didomi.sdk

import android.content.Context
import android.content.pm.PackageManager

import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.analytics.gemius.GemiusConfig
import be.elletec.app.R
import be.elletec.app.logic.analytic.GemiusTracker
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor

import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class GemiusDidomiImpl(context: Context) : IDidomi, DIAware {

    companion object {
        /**
         * Shared by all instances; stays null until the SDK's user agent callback runs.
         */
        var userAgentString: String? = null
    }

    override val di: DI by closestDI(context)
    private val didomiManager by instance<DidomiManager>()
    private val analyticsTracker by instance<Tracker>()
    private val gemiusConfig by instance<GemiusConfig>()

    override var instantiated = false
    override val isRequired = false
    override val vendor = Vendor.GEMIUS

    override fun make(context: Context, hasConsent: Boolean) {
        if (!instantiated) {
            try {
                Config.setAppInfo(
                        context.getString(R.string.app_name),
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName
                )

                Config.setLoggingEnabled(false)
                Config.getSdkUserAgent(context){ userAgentString = it }
                AudienceConfig.getSingleton().setHitCollectorHost(gemiusConfig.host)
                AudienceConfig.getSingleton().setScriptIdentifier(gemiusConfig.identifier)
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package lookup fails, the remaining SDK setup in the try block is
                // skipped, but the tracker is still added and instantiated becomes true.
                Logger.e("Gemius: init", e)
            }
            analyticsTracker.add(GemiusTracker(context))
            instantiated = true
        }
        // Runs on every call, so tracking follows didomiManager's consent for this vendor after
        // setup too.
        Config.setUserTrackingEnabled(didomiManager.hasConsent(vendor))
    }

    override fun manageConsentState(newState: Boolean) = Unit
}
