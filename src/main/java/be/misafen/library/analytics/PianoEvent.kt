package be.misafen.library.analytics

import be.misafen.library.core.analytics.PianoEventInterface
import be.misafen.library.core.analytics.PianoEventName

/**
 * Generic page views for Piano. The entry name is the lookup key for path and title in
 * AnalyticsConsts, as for FirebaseEvent.
 */
enum class PianoEvent(
    override val pianoName: PianoEventName,
    override val pageType: String? = null
) : PianoEventInterface {
    // Settings
    SETTINGS_ACCOUNT(PianoEventName.PAGE_DISPLAY, "settings_view"),
    SETTINGS_USER_CONTACT_INFO(PianoEventName.PAGE_DISPLAY, "settings_view"),
    SETTINGS_NEWSLETTERS(PianoEventName.PAGE_DISPLAY, "settings_view"),
    SETTINGS_CONSENT(PianoEventName.PAGE_DISPLAY, "settings_view"),
    SETTINGS_DATAPOLICY(PianoEventName.PAGE_DISPLAY, "settings_view"),

    // Onboarding
    ONBOARDING_WELCOME(PianoEventName.PAGE_DISPLAY, "onboarding_view"),
    ONBOARDING_NAVIGATE(PianoEventName.PAGE_DISPLAY, "onboarding_view"),
    ONBOARDING_COOKIES(PianoEventName.PAGE_DISPLAY, "onboarding_view"),
    ONBOARDING_CONNECTION_CHOICE(PianoEventName.PAGE_DISPLAY, "onboarding_view"),

    RECOMMENDATIONS(PianoEventName.PAGE_DISPLAY, "recommendations_view")
}
