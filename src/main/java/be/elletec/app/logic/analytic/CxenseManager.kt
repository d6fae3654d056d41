/*
 * Configures the Cxense SDK with credentials and consent flags, then keeps the current user's
 * segment ids in memory. initialize sets the configuration, swaps in a synchronized list and
 * starts an asynchronous segment request for the logged-in user. The request's callback replaces
 * the list through saveSegments. loadSegments() returns a snapshot of that list. Until the
 * callback arrives, or when no user is logged in, the list stays empty after initialize.
 */
package be.elletec.app.logic.analytic

import android.content.Context
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.utils.getApplication
import be.misafen.library.user.UserManager
import be.elletec.app.R
import io.piano.android.cxense.CredentialsProvider
import io.piano.android.cxense.CxenseSdk
import io.piano.android.cxense.LoadCallback
import io.piano.android.cxense.model.Segment
import io.piano.android.cxense.model.UserIdentity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import java.util.ArrayList
import java.util.Collections

class CxenseManager : DIAware {

    companion object {
        /**
         * Identifier type sent together with the login id when asking Cxense for segments.
         */
        const val IDENTIFIER_TYPE = "roh"
    }

    // DI
    override val di: DI by closestDI(getApplication().applicationContext)
    /**
     * Resolved lazily from the application's DI container, so the class needs no constructor
     * arguments.
     */
    private val userManager: UserManager by instance()

    // Segments
    private var segments: MutableList<String> = mutableListOf()

    fun initialize(context: Context, hasConsent: Boolean) {
        try {
            CxenseSdk.getInstance().configuration.apply {
                // The credentials are read from resources each time the SDK asks for them, using
                // the context passed to initialize.
                setCredentialsProvider(
                    object : CredentialsProvider {
                        override fun getUsername(): String {
                            return context.getString(R.string.conf_cxense_username)
                        }

                        override fun getApiKey(): String {
                            return context.getString(R.string.conf_cxense_apiKey)
                        }

                        override fun getDmpPushPersistentId(): String {
                            return context.getString(R.string.conf_cxense_persistedQueryId)
                        }
                    }
                )
                // A single consent flag drives page views, recommendations, segments and ads
                // alike.
                consentSettings.consentRequired(true)
                    .pvAllowed(hasConsent)
                    .recsAllowed(hasConsent)
                    .segmentAllowed(hasConsent)
                    .adAllowed(hasConsent)
                consentSettings.setVersion(2)
            }
        } catch (e: Exception) {
            // A configuration failure is only logged; the list reset and segment loading below
            // still go ahead.
            Logger.e("Failed to initialize Cxense", e)
        }

        // Replaces any earlier list, so segments held before are dropped and both list methods
        // lock on this new object.
        segments = Collections.synchronizedList(mutableListOf())

        loadSegments(context)
    }

    /**
     * Returns a copy of the stored list taken under the lock, so later saves do not change it.
     */
    fun loadSegments(): List<String> {
        synchronized(segments) {
            return segments.toList()
        }
    }

    /**
     * Only a logged-in user yields an identifier. With no login, no request is made and the stored
     * segments are left as they are.
     */
    fun loadSegments(context: Context) {
        // Get user keys
        val loginId: String? = userManager.login?.loginId

        // List of identifiers for the user
        val identifiers: ArrayList<UserIdentity> = arrayListOf()

        // Add login id
        if (null != loginId) {
            identifiers.add(
                UserIdentity(
                    IDENTIFIER_TYPE,
                    loginId
                )
            )
        }

        // If we have identifiers for the user
        if (identifiers.isNotEmpty()) {
            // Load segments
            CxenseSdk.getInstance().getUserSegments(
                identifiers,
                listOf(context.getString(R.string.conf_cxense_groupSiteId)),
                callback = object : LoadCallback<List<Segment>> {
                    // Only segment ids are kept, and they replace whatever was stored before.
                    override fun onSuccess(segments: List<Segment>) {
                        // Save segments
                        saveSegments(segments.map { it.id })
                    }

                    override fun onError(throwable: Throwable) {
                        Logger.e("Cxense getUserSegmentIds error", throwable)
                    }
                }
            )
        }
    }

    fun saveSegments(segmentsToAdd: List<String>) {
        // Clearing and adding under one lock means a reader taking a snapshot never sees a
        // half-filled list.
        synchronized(segments) {
            segments.clear()
            segments.addAll(segmentsToAdd)
        }
    }
}
