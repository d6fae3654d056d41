// Stand-in for the Taboola SDK's entry point (no registry serves the SDK). There is no
// recommendation service here: units stay empty.
package com.taboola.android

object Taboola {

    private var publisherInfo: TBLPublisherInfo? = null
    private var globalExtraProperties: Map<String, String> = emptyMap()

    @JvmStatic
    fun init(publisherInfo: TBLPublisherInfo) {
        this.publisherInfo = publisherInfo
    }

    @JvmStatic
    fun getClassicPage(pageUrl: String, pageType: String) = TBLClassicPage(pageUrl, pageType)

    @JvmStatic
    fun setGlobalExtraProperties(properties: Map<String, String>) {
        globalExtraProperties = properties.toMap()
    }
}
