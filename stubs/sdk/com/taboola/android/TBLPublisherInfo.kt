// Stand-in for the Taboola SDK's publisher info (no registry serves the SDK).
package com.taboola.android

class TBLPublisherInfo(val publisherName: String) {

    private var key: String? = null

    fun setApiKey(apiKey: String): TBLPublisherInfo {
        key = apiKey
        return this
    }
}
