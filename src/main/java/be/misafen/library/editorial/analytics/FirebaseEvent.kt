/*
 * Lists the editorial analytics events, each with the name that is sent and an optional screen
 * class. Several constants share one event name. The consumer tells them apart by the extra
 * parameters it sets, such as the share channel or link type, or, for screen views, by screen
 * class and path.
 */
package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.EventInterface

/**
 * screenClass stays null for action events and is set only for screen-view events.
 */
enum class FirebaseEvent(
    override val eventName: String,
    override val screenClass: String? = null
) : EventInterface {
    SECTION("misafen_screen_view", "section_view"),
    ARTICLE("misafen_screen_view", "article_view"),
    ARTICLE_SAVE("article_save"),
    ARTICLE_END("article_end"),
    /**
     * These four constants share one name and differ only in the SHARED_VIA value.
     */
    ARTICLE_SHARE_FACEBOOK("article_share"),
    ARTICLE_SHARE_TWITTER("article_share"),
    ARTICLE_SHARE_WHATSAPP("article_share"),
    ARTICLE_SHARE_NATIVE("article_share"),
    ARTICLE_LINKS_LIST("article_links"),
    ARTICLE_LINKS_LINKED_ARTICLE("article_links"),
    ARTICLE_LINKS_TAG("article_links"),
    ARTICLE_LINKS_BODY("article_links"),
    FAVORITES("misafen_screen_view", "favorites_view"),
    COMMUNE("misafen_screen_view", "commune_view"),
    COMMUNE_PICKER("misafen_screen_view", "commune_picker_view"),
    CLUB("misafen_screen_view", "club_view"),
    CLUB_PICKER("misafen_screen_view", "club_picker_view"),
    SEARCH("misafen_screen_view", "search_view"),
    /**
     * Shares both name and screen class with SEARCH; only the path parameter tells them apart.
     */
    SEARCH_QUERY("misafen_screen_view", "search_view"),
    NOTIFICATIONS("misafen_screen_view", "notifications_view"),
    NOTIFICATION_SETTINGS("notification_settings"),
    EDITION_CONTEXT_CHANGE("edition_context_change"),
    EDITION_PICK("edition_pick");
}
