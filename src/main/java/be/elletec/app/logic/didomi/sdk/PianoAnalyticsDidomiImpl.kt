/*
 * Connects the Piano Analytics SDK to the app's consent handling. The first call to make gets an
 * instance from PianoHelper, registers a PianoAnalyticsTracker with the injected Tracker and
 * applies the consent. Every later call only switches the privacy mode: consent maps to OPTIN and
 * no consent maps to EXEMPT. The first setup also extends the allow-lists of both modes with fixed
 * property keys and event names, and adds three user keys to EXEMPT's forbidden list. Those lists
 * belong to the PrivacyMode.OPTIN and PrivacyMode.EXEMPT values themselves, not to this instance.
 */
package be.elletec.app.logic.didomi.sdk

import android.content.Context

import be.elletec.app.logic.analytic.PianoAnalyticsTracker
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.IDidomi
import be.elletec.app.logic.didomi.Vendor
import be.elletec.app.logic.didomi.sdk.helper.PianoHelper

import io.piano.android.analytics.PianoAnalytics
import io.piano.android.analytics.model.PrivacyMode
import io.piano.android.analytics.model.PropertyName

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * The constructor Context is used only to find the closest Kodein container, and every dependency
 * below is resolved through it.
 */
class PianoAnalyticsDidomiImpl(context: Context) : IDidomi, DIAware {

    override val di: DI by closestDI(context)

    /**
     * Resolved lazily from di, so the lookup first happens when make registers the Piano tracker.
     */
    private val analyticsTracker: Tracker by instance()
    /**
     * Becomes true after the first make call and is never reset, which is what sends all later
     * calls down the consent-only branch.
     */
    override var instantiated = false
    override val vendor: Vendor = Vendor.PIANO
    override val isRequired: Boolean = true
    /**
     * Lateinit and assigned only in make, so reading it before that throws
     * UninitializedPropertyAccessException; the private methods guard their access with
     * isPianoAnalyticsInitialized.
     */
    lateinit var pianoAnalytics: PianoAnalytics
    /**
     * The only two modes whose allow-lists are extended, and the only two that updatePrivacyMode
     * ever selects.
     */
    private val allPrivacyModes = arrayOf(PrivacyMode.OPTIN, PrivacyMode.EXEMPT)

    override fun make(context: Context, hasConsent: Boolean) {
        // Sets up once per instance. The flag is set even when the check below fails, so later calls
        // never retry the setup and only apply the consent.
        if (!instantiated) {
            // If this call throws, the exception leaves make before the flag is set, so the next
            // make call tries the setup again.
            pianoAnalytics = PianoHelper.initPianoAnalytics(context)
            if (isPianoAnalyticsInitialized()) {
                // This first access to analyticsTracker triggers its DI lookup, and the new
                // tracker is added to whatever the bound Tracker collects.
                analyticsTracker.add(PianoAnalyticsTracker(context, pianoAnalytics))
                updateConsent(hasConsent, pianoAnalytics)
            }
            instantiated = true
        } else {
            // For example, make(ctx, false) on an instance that is already set up only sets the
            // current mode to EXEMPT and leaves the lists unchanged.
            manageConsentState(hasConsent)
        }
    }

    /**
     * Does nothing until make has assigned pianoAnalytics, so consent changes that arrive before
     * setup are not stored and are not replayed later.
     */
    override fun manageConsentState(newState: Boolean) {
        if (isPianoAnalyticsInitialized()) {
            updatePrivacyMode(newState)
        }
    }

    /**
     * Checks the lateinit backing field, so it answers without the exception that a direct read
     * would throw.
     */
    private fun isPianoAnalyticsInitialized(): Boolean {
        return this::pianoAnalytics.isInitialized
    }

    private fun updatePrivacyMode(consent: Boolean) {
        // Writes the mode into the SDK's privacy-mode storage, so it affects the instance that
        // make assigned.
        pianoAnalytics.privacyModesStorage.currentMode = if (consent) PrivacyMode.OPTIN else PrivacyMode.EXEMPT
    }

    /**
     * Each add uses a safe call, so a mode that has no entry under the "*" key silently receives
     * none of these property names.
     */
    private fun includePropertiesToAllPrivacyModes() {
        for (mode in allPrivacyModes) {
            mode.allowedPropertyKeys["*"]?.add(PropertyName("page"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("titre"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("pagetype"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("role"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("destination"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("statut"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("path"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("nodetype"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("nodeid"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("publicationdate"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("publicationhour"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("keywords"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("restrictedaccess"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("termid"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("maindestinationid"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("breadcrumb"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("alldestinations"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("imagesrc"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("videosrc"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("podcastsrc"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("numberparagraph"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("memberstatusv2"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("readingtime"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("articlelength"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("articlesignes"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("editeur"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("auteur"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("sensitive"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("facet"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("facet_tab"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("preferred_edition"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("edition"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("date_edition"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("event_level_1"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("event_level_2"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("event_level_3"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("event_level_4"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("event_level_5"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("gtmtag"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_brand"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_category1"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_name"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_id"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_price"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("product_checkout_step"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("cart_id"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("transaction_id"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("page_customcat1"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("page_customcat2"))
            mode.allowedPropertyKeys["*"]?.add(PropertyName("page_customcat3"))
        }
    }

    /**
     * Adds the same six event names to both modes, so these events are allowed with or without
     * consent.
     */
    private fun includeEventsToAllPrivacyModes() {
        for (mode in allPrivacyModes) {
            mode.allowedEventNames.add("page.display")
            mode.allowedEventNames.add("element.click")
            mode.allowedEventNames.add("element.display")
            mode.allowedEventNames.add("product.page_display")
            mode.allowedEventNames.add("product.checkout")
            mode.allowedEventNames.add("transaction.confirmation")
        }
    }

    /**
     * Only EXEMPT is changed, so these three keys are forbidden only when make or
     * manageConsentState has been given no consent.
     */
    private fun excludePropertiesToPrivacyModeExempt() {
        // Exclude the following values
        PrivacyMode.EXEMPT.forbiddenPropertyKeys["*"]?.add(PropertyName("id_sso"))
        PrivacyMode.EXEMPT.forbiddenPropertyKeys["*"]?.add(PropertyName("emailhash"))
        PrivacyMode.EXEMPT.forbiddenPropertyKeys["*"]?.add(PropertyName("user_id"))
    }

    /**
     * Sets the current mode first and then changes the mode lists. Because make runs this only
     * once per instance, the lists are extended once for each instance that reaches setup.
     */
    private fun updateConsent(hasConsent: Boolean, pianoAnalytics: PianoAnalytics) {
        updatePrivacyMode(hasConsent) // 1. Specify the privacy mode
        includePropertiesToAllPrivacyModes() // 2. Include allowed properties
        includeEventsToAllPrivacyModes()
        excludePropertiesToPrivacyModeExempt() // 3. Exclude forbidden properties (exempt mode)
    }
}
