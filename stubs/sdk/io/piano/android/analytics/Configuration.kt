// Stand-in for the Piano analytics SDK's configuration (no registry serves the SDK): the collect
// domain and site id.
package io.piano.android.analytics

class Configuration private constructor(val collectDomain: String, val site: Int) {

    class Builder(private val collectDomain: String, private val site: Int) {

        fun build() = Configuration(collectDomain, site)
    }
}
