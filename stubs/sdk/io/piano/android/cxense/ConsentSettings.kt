// Stand-in for the Cxense SDK's consent settings (no registry serves the SDK): what the user allows.
package io.piano.android.cxense

/**
 * Unlike the Cxense SDK, which passes these consent choices on with its requests, this stub only
 * stores them.
 */
class ConsentSettings {

    private var required = false
    private var pageViews = false
    private var recommendations = false
    private var segments = false
    private var ads = false
    private var version = 0

    fun consentRequired(required: Boolean): ConsentSettings {
        this.required = required
        return this
    }

    fun pvAllowed(allowed: Boolean): ConsentSettings {
        pageViews = allowed
        return this
    }

    fun recsAllowed(allowed: Boolean): ConsentSettings {
        recommendations = allowed
        return this
    }

    fun segmentAllowed(allowed: Boolean): ConsentSettings {
        segments = allowed
        return this
    }

    fun adAllowed(allowed: Boolean): ConsentSettings {
        ads = allowed
        return this
    }

    fun setVersion(version: Int) {
        this.version = version
    }
}
