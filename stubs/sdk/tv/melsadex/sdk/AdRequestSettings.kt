// Stand-in for the in-read video ad SDK's request settings (the SDK is not served): the URL of the
// page that holds the slot.
package tv.melsadex.sdk

class AdRequestSettings private constructor(val pageSlotUrl: String?) {

    class Builder {

        private var url: String? = null

        fun pageSlotUrl(pageSlotUrl: String): Builder {
            url = pageSlotUrl
            return this
        }

        fun build() = AdRequestSettings(url)
    }
}
