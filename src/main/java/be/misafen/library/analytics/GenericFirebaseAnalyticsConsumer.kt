/*
 * Fills in Firebase parameters for analytics events that the mediator passes to it. Construction
 * registers the instance with the mediator. handle chooses which events it accepts. parameters
 * then adds path, title and event-specific values to the map the caller passes in and returns that
 * same map.
 */
package be.misafen.library.analytics

import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface

class GenericFirebaseAnalyticsConsumer(analyticsMediator: AnalyticsMediator) : AnalyticsConsumer {
  companion object {
    /**
     * Parameter keys that parameters writes for the two menu events.
     */
    const val MENU_STATE = "menu_state"
    const val ELEMENT_CLICKED = "element_clicked"
  }

  init {
    analyticsMediator.add(this)
  }

  /**
   * Returns true for every FirebaseEvent entry, each listed by hand. Any other EventInterface, or
   * an entry left out of this list, gives false.
   */
  override fun handle(event: EventInterface) =
    listOf(
      FirebaseEvent.MENU_OPEN,
      FirebaseEvent.MENU_ITEM_TAP,
      FirebaseEvent.SETTINGS_PERSONALIZATION,
      FirebaseEvent.SETTINGS_PREFERENCES,
      FirebaseEvent.SETTINGS_STORAGE,
      FirebaseEvent.SETTINGS_INFO,
      FirebaseEvent.SETTINGS_CONSENT,
      FirebaseEvent.SETTINGS_LEGALS,
      FirebaseEvent.SETTINGS_CGV,
      FirebaseEvent.SETTINGS_CGU,
      FirebaseEvent.SETTINGS_COOKIESPOLICY,
      FirebaseEvent.SETTINGS_DATAPOLICY,
      FirebaseEvent.SETTINGS_SUPPORT,
      FirebaseEvent.SETTINGS_FEEDBACK,
      FirebaseEvent.SETTINGS_FAQ,
      FirebaseEvent.SETTINGS_CONTACT,
      FirebaseEvent.SETTINGS_ACCOUNT,
      FirebaseEvent.SETTINGS_PROFILE,
      FirebaseEvent.SETTINGS_SUBSCRIPTIONS,
      FirebaseEvent.SETTINGS_NEWSLETTERS,
      FirebaseEvent.SETTINGS_HELP,
      FirebaseEvent.ONBOARDING_WELCOME,
      FirebaseEvent.ONBOARDING_NAVIGATE,
      FirebaseEvent.ONBOARDING_COOKIES,
      FirebaseEvent.ONBOARDING_CONNECTION_CHOICE
    ).contains(event)

  override fun parameters(event: EventInterface, parameters: MutableMap<String, Any>, input: List<Any?>?): MutableMap<String, Any> {
    // Generic Events
    val firebaseEvent = event as? FirebaseEvent
    if (firebaseEvent != null) {
      // Values are looked up by enum name and cut to MAX_SIZE characters. A name missing from the
      // map adds no key.
      AnalyticsConsts.eventPath[firebaseEvent.name]?.let { parameters["path"] = it.take(AnalyticsConsumer.MAX_SIZE) }
      AnalyticsConsts.eventTitle[firebaseEvent.name]?.let { parameters["title"] = it.take(AnalyticsConsumer.MAX_SIZE) }
      when (firebaseEvent) {
        FirebaseEvent.MENU_OPEN -> {
          // The first input must be a Boolean, so true is stored as "true". If it is missing or of
          // another type, the method returns early without menu_state but keeps the path and title
          // it already set.
          parameters[MENU_STATE] = (input?.getOrNull(0) as? Boolean)?.toString() ?: return parameters
        }
        FirebaseEvent.MENU_ITEM_TAP -> {
          // The same rule applies here: the tapped element must be a String in the first input
          // slot.
          parameters[ELEMENT_CLICKED] = (input?.getOrNull(0) as? String) ?: return parameters
        }
        else -> Unit
      }
    }
    return parameters
  }
}
