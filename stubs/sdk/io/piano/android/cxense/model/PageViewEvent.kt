// Stand-in for the Cxense SDK's page view event (no registry serves the SDK).
package io.piano.android.cxense.model

class PageViewEvent private constructor(
    val siteId: String,
    val contentId: String,
    val location: String?,
    val externalUserIds: List<ExternalUserId>
) {

    class Builder(private val siteId: String, private val contentId: String) {

        private var pageLocation: String? = null
        private val userIds = mutableListOf<ExternalUserId>()

        fun setLocation(location: String): Builder {
            pageLocation = location
            return this
        }

        fun addExternalUserIds(vararg ids: ExternalUserId): Builder {
            userIds += ids
            return this
        }

        fun build() = PageViewEvent(siteId, contentId, pageLocation, userIds.toList())
    }
}
