/*
 * Airship analytics events, each giving an event name and an optional group that no entry here
 * sets. Many entries share a name: every registration and sign-in variant reports "login", and
 * both subscription starts report "abo_begin".
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.analytics.AirshipEventInterface

enum class AirshipEvent(
    override val eventName: String,
    override val group: String? = null
) : AirshipEventInterface {

    //Custom
    ATTRIBUTES(eventName = "attributes"),

    // Login events
    REGISTRATION(eventName = "login"),
    REGISTRATION_FACEBOOK(eventName = "login"),
    REGISTRATION_GOOGLE(eventName = "login"),
    REGISTRATION_APPLE(eventName = "login"),
    SIGN_IN(eventName = "login"),
    SIGN_IN_FACEBOOK(eventName = "login"),
    SIGN_IN_GOOGLE(eventName = "login"),
    SIGN_IN_APPLE(eventName = "login"),
    SUBSCRIPTION_START(eventName = "abo_begin"),
    SUBSCRIPTION_PREMIUM(eventName = "abo_begin"),

    // Subscription events
    ABO_TYPE(eventName = "abo_type"),
}
