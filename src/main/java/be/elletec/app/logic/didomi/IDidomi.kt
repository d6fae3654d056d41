/*
 * Contract for a consent-gated component that DidomiManager builds with its vendor's consent;
 * isRequired ones are also built at startup.
 */
package be.elletec.app.logic.didomi

import android.content.Context

interface IDidomi {
    var instantiated: Boolean

    val vendor: Vendor

    val isRequired: Boolean

    fun make(context: Context, hasConsent: Boolean)

    fun manageConsentState(newState: Boolean)

}
