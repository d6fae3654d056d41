/*
 * Sends a Cxense page view for section and article Piano events. The content id comes from the
 * "pagetype" parameter and the location from "url". The view is tagged with the logged-in user's
 * id when there is one. Other events and custom-named calls are ignored.
 */
package be.elletec.app.logic.analytic

import android.content.Context

import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.user.UserManager
import be.elletec.app.R

import io.piano.android.cxense.CxenseSdk
import io.piano.android.cxense.model.ExternalUserId
import io.piano.android.cxense.model.PageViewEvent

import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class CxenseTracker(val context: Context) : AnalyticsTracker, DIAware {

    override val di by closestDI(context)

    private val userManager: UserManager by instance()

    override fun track(event: EventInterface, parameters: Map<String, Any>) {
        when (event) {
            is be.misafen.library.editorial.analytics.PianoEvent ->
                when (event) {
                    PianoEvent.SECTION, PianoEvent.ARTICLE -> {
                        // Without a String "pagetype" the event is dropped before anything is
                        // built, and a non-String value counts as missing.
                        val type = parameters["pagetype"] as? String ?: return
                        PageViewEvent.Builder(
                            siteId = context.getString(R.string.conf_cxense_siteId),
                            contentId = type
                        ).apply {
                            val url = parameters["url"] as? String
                            if (url != null) {
                                setLocation(url)
                            }
                            // The id is read from the injected user manager at tracking time, so
                            // with no login the page view carries no external user id.
                            val userId = userManager.login?.loginId
                            if (userId != null) {
                                addExternalUserIds(ExternalUserId("roh", userId))
                            }

                            // Only page views with a location are sent
                            if (!url.isNullOrEmpty()) {
                                // An empty url is still set as the location above, but the event
                                // built here is then never pushed.
                                CxenseSdk.getInstance().pushEvents(build())
                            }
                        }
                    }
                    else -> {}
                }
        }
    }

    override fun track(customName: String, parameters: Map<String, Any>) {
    }
}
