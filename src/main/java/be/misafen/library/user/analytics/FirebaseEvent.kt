/*
 * Firebase analytics events, each with an event name and an optional screenClass. Screen entries
 * pair the shared screen-view name with a screenClass. Action entries carry only their own event
 * name and leave screenClass null.
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.analytics.EventInterface

enum class FirebaseEvent(
    override val eventName: String,
    override val screenClass: String? = null
): EventInterface {
    // Screen events
    LOGIN("misafen_screen_view","login_view"),
    /**
     * Screen entries all send "misafen_screen_view" and differ only by screenClass. Every login
     * variant reports the same login_view screen.
     */
    LOGIN_APPLE("misafen_screen_view","login_view"),
    LOGIN_APPLE_LINK("misafen_screen_view","login_view"),
    LOGIN_GOOGLE("misafen_screen_view","login_view"),
    LOGIN_GOOGLE_LINK("misafen_screen_view","login_view"),
    LOGIN_FACEBOOK("misafen_screen_view","login_view"),
    LOGIN_FACEBOOK_LINK("misafen_screen_view","login_view"),
    /**
     * Linked and created results are action events, so each provider and outcome sends its own
     * name without a screen.
     */
    LOGIN_APPLE_LINKED(eventName = "login_apple_linked"),
    LOGIN_APPLE_CREATED(eventName = "login_apple_created"),
    LOGIN_GOOGLE_LINKED(eventName = "login_google_linked"),
    LOGIN_GOOGLE_CREATED(eventName = "login_google_created"),
    LOGIN_FACEBOOK_LINKED(eventName = "login_facebook_linked"),
    LOGIN_FACEBOOK_CREATED(eventName = "login_facebook_created"),
    REGISTER_WALL("misafen_screen_view","registerwall_view"),
    // Login events
    LOGIN_FIRST(eventName = "login_first"),
    LOGIN_START(eventName = "login_start"),
    LOGIN_SUCCESS(eventName = "login_success"),
    LOGOUT_START(eventName = "logout_start"),
    LOGOUT_SUCCESS(eventName = "logout_success"),
    /**
     * REGISTER sits among the login events but is a screen entry, reporting register_view.
     */
    REGISTER("misafen_screen_view","register_view"),
    REGISTER_START(eventName = "register_start"),
    REGISTER_SUCCESS(eventName = "register_success"),
    // Subscription events
    SUBSCRIPTION("misafen_screen_view","offermarketing_view"),
    SUBSCRIPTION_CONFIRMATION("misafen_screen_view","payment_confirmation_view"),
    SUBSCRIPTION_DENIED("misafen_screen_view","payment_denied_view"),
    /**
     * The event names here are generic commerce names rather than app-specific ones.
     */
    SUBSCRIPTION_VIEW_ITEM(eventName = "view_item"),
    /**
     * The banner and paywall variants of offer view and offer selection send the same event name.
     * The entry name alone does not separate them in the sent data.
     */
    SUBSCRIPTION_OFFER_VIEW_BANNER(eventName = "view_search_results"),
    SUBSCRIPTION_OFFER_VIEW_PAYWALL(eventName = "view_search_results"),
    SUBSCRIPTION_OFFER_SELECT_BANNER(eventName = "select_content"),
    SUBSCRIPTION_OFFER_SELECT_PAYWALL(eventName = "select_content"),
    SUBSCRIPTION_CHECKOUT_BEGIN(eventName = "begin_checkout"),
    SUBSCRIPTION_CHECKOUT_PURCHASE(eventName = "purchase"),
}
