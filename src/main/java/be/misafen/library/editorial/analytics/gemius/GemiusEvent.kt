package be.misafen.library.editorial.analytics.gemius

import be.misafen.library.core.analytics.EventInterface

/**
 * Page views measured by Gemius; path is the page reported for screens that show no content of
 * their own (articles and sections report their own path).
 */
enum class GemiusEvent(val path: String) : EventInterface {
    ARTICLE("/article"),
    SECTION("/section"),
    SEARCH("/archives/recherche"),
    FAVORITES("/favoris"),
    RECOMMENDATIONS("/recommandations"),
    ACCOUNT("/compte"),
    ACCOUNT_PROFIL("/compte/profil"),
    ACCOUNT_NOTIFICATIONS("/compte/notifications"),
    ACCOUNT_CONTACT_INFO("/compte/coordonnees"),
    ACCOUNT_NEWSLETTERS("/compte/newsletters"),
    ACCOUNT_COOKIES("/compte/cookies"),
    ACCOUNT_PRIVACY("/compte/vie-privee");

    override val eventName: String
        get() = "gemius_page_view"

    override val screenClass: String?
        get() = null
}
