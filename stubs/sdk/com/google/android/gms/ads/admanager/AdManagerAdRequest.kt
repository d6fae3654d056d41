// Stand-in for the Google Mobile Ads SDK's ad request (the SDK with this API is not served whole):
// what the app puts in a request.
package com.google.android.gms.ads.admanager

import android.os.Bundle

class AdManagerAdRequest private constructor(
    val contentUrl: String?,
    val customTargeting: Map<String, String>,
    val networkExtras: Map<Class<*>, Bundle>,
    val publisherProvidedId: String?
) {

    class Builder {

        private var url: String? = null
        private val targeting = linkedMapOf<String, String>()
        private val extras = linkedMapOf<Class<*>, Bundle>()
        private var ppid: String? = null

        fun setContentUrl(contentUrl: String): Builder {
            url = contentUrl
            return this
        }

        fun addCustomTargeting(key: String, value: String): Builder {
            targeting[key] = value
            return this
        }

        /** Extras added twice for one adapter are merged. */
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            extras.getOrPut(adapterClass) { Bundle() }.putAll(networkExtras)
            return this
        }

        fun setPublisherProvidedId(publisherProvidedId: String): Builder {
            ppid = publisherProvidedId
            return this
        }

        fun build() = AdManagerAdRequest(url, targeting.toMap(), extras.toMap(), ppid)
    }
}
