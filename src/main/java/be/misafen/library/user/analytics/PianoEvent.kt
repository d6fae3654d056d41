package be.misafen.library.user.analytics

import be.misafen.library.core.analytics.PianoEventInterface
import be.misafen.library.core.analytics.PianoEventName

/**
 * Piano analytics events, each mapping to a PianoEventName and an optional pageType. Only
 * PAGE_DISPLAY entries set a pageType, and most of those reuse the screenClass strings that
 * FirebaseEvent uses for the same screens. Element, product, transaction and click entries leave
 * pageType null. Many entries share one PianoEventName and differ only by the entry itself.
 */
enum class PianoEvent(
    override val pianoName: PianoEventName,
    override val pageType: String? = null
) : PianoEventInterface {
    // Tracking Events pagesection
    CONNECTION_CHOICE(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "connection_choice_view"
    ),
    /**
     * The login, register, subscription, confirmation and denied page types match FirebaseEvent's
     * screenClass values one for one.
     */
    LOGIN(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "login_view"
    ),
    REGISTER(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "register_view"
    ),
    SUBSCRIPTION(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "offermarketing_view"
    ),
    SUBSCRIPTION_CONFIRMATION(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "payment_confirmation_view"
    ),
    SUBSCRIPTION_DENIED(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "payment_denied_view"
    ),
    // Login limit events
    LOGIN_LIMIT(pianoName = PianoEventName.ELEMENT_DISPLAY),
    // Paywall events
    PAYWALL_DISPLAY(pianoName = PianoEventName.ELEMENT_DISPLAY),
    /**
     * Both paywall clicks are ELEMENT_CLICK, while the paywall display is ELEMENT_DISPLAY.
     */
    PAYWALL_CLICK_LOGIN(pianoName = PianoEventName.ELEMENT_CLICK),
    PAYWALL_CLICK_SUBSCRIBE(pianoName = PianoEventName.ELEMENT_CLICK),
    // Login events
    REGISTRATION(pianoName = PianoEventName.ELEMENT_DISPLAY),
    /**
     * Every registration and sign-in variant maps to ELEMENT_DISPLAY, whatever the provider.
     */
    REGISTRATION_FACEBOOK(pianoName = PianoEventName.ELEMENT_DISPLAY),
    REGISTRATION_GOOGLE(pianoName = PianoEventName.ELEMENT_DISPLAY),
    REGISTRATION_APPLE(pianoName = PianoEventName.ELEMENT_DISPLAY),
    SIGN_IN(pianoName = PianoEventName.ELEMENT_DISPLAY),
    SIGN_IN_FACEBOOK(pianoName = PianoEventName.ELEMENT_DISPLAY),
    SIGN_IN_GOOGLE(pianoName = PianoEventName.ELEMENT_DISPLAY),
    SIGN_IN_APPLE(pianoName = PianoEventName.ELEMENT_DISPLAY),
    // Product events
    PRODUCT_DISPLAY(pianoName = PianoEventName.PRODUCT_PAGE_DISPLAY),
    /**
     * Both checkout steps send PRODUCT_CHECKOUT, so the step number is only in the entry name.
     * PRODUCT_DISPLAY and PRODUCT_PAGE likewise share PRODUCT_PAGE_DISPLAY.
     */
    PRODUCT_CHECKOUT_STEP_1(pianoName = PianoEventName.PRODUCT_CHECKOUT),
    PRODUCT_CHECKOUT_STEP_2(pianoName = PianoEventName.PRODUCT_CHECKOUT),
    TRANSACTION_SUCCESS(pianoName = PianoEventName.TRANSACTION_CONFIRMATION),
    // User Preferences
    ONBOARDING_HOME_CHOICE(
        pianoName = PianoEventName.PAGE_DISPLAY,
        pageType = "onboarding/preference_accueil"
    ),
    /**
     * The click entries carry no pageType.
     */
    CLICK_CONNECTION_CHOICE(
        pianoName = PianoEventName.ELEMENT_CLICK
    ),
    CLICK_ONBOARDING_HOME_CHOICE(
        pianoName = PianoEventName.ELEMENT_CLICK
    ),
    CLICK_SETTINGS_HOME_CHOICE(
        pianoName = PianoEventName.ELEMENT_CLICK
    ),
    // Didomi events
    DIDOMI_NOTICE_DISPLAY(pianoName = PianoEventName.ELEMENT_DISPLAY),
    /**
     * The Didomi clicks use CLICK_NAVIGATION rather than ELEMENT_CLICK, while their displays use
     * ELEMENT_DISPLAY.
     */
    DIDOMI_NOTICE_CLICK(pianoName = PianoEventName.CLICK_NAVIGATION),
    DIDOMI_COOKIE_WALL_DISPLAY(pianoName = PianoEventName.ELEMENT_DISPLAY),
    DIDOMI_COOKIE_WALL_CLICK(pianoName = PianoEventName.CLICK_NAVIGATION),
    // Tracking events
    PRODUCT_PAGE(pianoName = PianoEventName.PRODUCT_PAGE_DISPLAY),
}
