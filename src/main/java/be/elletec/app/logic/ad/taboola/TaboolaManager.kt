/*
 * Sets up the Taboola SDK and fills a classic Taboola unit with recommendations for a section or
 * article page. init must run first and registers the publisher name and API key taken from string
 * resources. fetchTaboolaContent then builds a page for the content URL and passes the current
 * Didomi consent for Taboola as a global extra property. It then adds the unit to that page with a
 * fixed placement and mode, and starts the fetch.
 */
package be.elletec.app.logic.ad.taboola

import android.content.Context
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor
import com.taboola.android.TBLClassicPage
import com.taboola.android.TBLClassicUnit
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

class TaboolaManager(
    private val didomiManager: DidomiManager
) {
    fun init(context: Context) {
        Taboola.init(
            TBLPublisherInfo(
                context.getString(R.string.conf_advertising_taboola_publisher)
            ).setApiKey(
                context.getString(R.string.conf_advertising_taboola_apikey)
            )
        )
    }

    fun fetchTaboolaContent(
        taboolaWidget: TBLClassicUnit,
        section: Section? = null,
        article: Article? = null
    ) {
        // When both are given, the section URL wins; with neither, the page is created for an
        // empty URL.
        val url = section?.url ?: article?.url ?: ""
        val classicPage: TBLClassicPage = Taboola.getClassicPage(url, "article")
        val map: MutableMap<String, String> = HashMap()
        // Consent is read again on every fetch, so a changed Didomi choice applies to the next
        // unit loaded.
        map["cex"] = if (didomiManager.hasConsent(Vendor.TABOOLA)) "true" else "false"
        taboolaWidget.setInterceptScroll(true)
        // Set before the unit is added and fetchContent is called, so the fetch below runs after
        // the property is in place.
        Taboola.setGlobalExtraProperties(map)

        classicPage.addUnitToPage(
            taboolaWidget,
            "Below Article Thumbnails",
            "alternating-thumbnails-a",
            2,
            TaboolaOnEventListener()
        )

        taboolaWidget.fetchContent()
    }

    private class TaboolaOnEventListener : TBLClassicListener() {
        override fun onItemClick(
            placementName: String,
            itemId: String,
            clickUrl: String,
            isOrganic: Boolean,
            customData: String
        ): Boolean {
            // Keeps the SDK's default click handling; the listener adds no behaviour of its own.
            return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
        }
    }
}
