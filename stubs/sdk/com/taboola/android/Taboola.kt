// Stand-in for the Taboola SDK's entry point (no registry serves the SDK). There is no
// recommendation service here: each fetch is kept (page, placement and the global properties sent
// with it), and units stay empty.
package com.taboola.android

object Taboola {

    private var publisherInfo: TBLPublisherInfo? = null
    internal var globalExtraProperties: Map<String, String> = emptyMap()

    /** A fetch of a unit's content, as the recommendation service would receive it. */
    class Fetch(val pageUrl: String, val pageType: String, val placementName: String, val extraProperties: Map<String, String>)

    val fetches = java.util.concurrent.CopyOnWriteArrayList<Fetch>()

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
