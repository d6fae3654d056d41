/*
 * Lists the analytics events the Firebase consumer accepts, pairing each event name with an
 * optional screen class. Every screen-view entry shares the name misafen_screen_view and differs
 * only by its screen class and enum name. The menu events carry a null screen class. The consumer
 * uses each entry's enum name as the key into the AnalyticsConsts path and title maps, so renaming
 * an entry changes which path and title it gets.
 */
package be.misafen.library.analytics

import be.misafen.library.core.analytics.EventInterface

/**
 * screenClass defaults to null, so entries that pass only a name, like the menu events, report no
 * screen class.
 */
enum class FirebaseEvent(
  override val eventName: String,
  override val screenClass: String? = null
) : EventInterface {

  //  ---------------------------------------------------------------------------------------------
  //  Screen views

  // Settings
  SETTINGS_PERSONALIZATION("misafen_screen_view", "settings_view"),
  SETTINGS_PREFERENCES("misafen_screen_view", "settings_view"),
  SETTINGS_STORAGE("misafen_screen_view", "settings_view"),
  SETTINGS_INFO("misafen_screen_view", "settings_view"),
  SETTINGS_CONSENT("misafen_screen_view", "settings_view"),
  SETTINGS_LEGALS("misafen_screen_view", "settings_view"),
  SETTINGS_CGV("misafen_screen_view", "settings_view"),
  SETTINGS_CGU("misafen_screen_view", "settings_view"),
  SETTINGS_COOKIESPOLICY(
    "misafen_screen_view",
    "settings_view"
  ),
  SETTINGS_DATAPOLICY("misafen_screen_view", "settings_view"),
  SETTINGS_SUPPORT("misafen_screen_view", "settings_view"),
  SETTINGS_FEEDBACK("misafen_screen_view", "settings_view"),
  SETTINGS_FAQ("misafen_screen_view", "settings_view"),
  SETTINGS_CONTACT("misafen_screen_view", "settings_view"),
  SETTINGS_ACCOUNT("misafen_screen_view", "settings_view"),
  SETTINGS_PROFILE("misafen_screen_view", "settings_view"),
  SETTINGS_SUBSCRIPTIONS(
    "misafen_screen_view",
    "settings_view"
  ),
  SETTINGS_NEWSLETTERS(
    "misafen_screen_view",
    "settings_view"
  ),
  SETTINGS_HELP("misafen_screen_view", "settings_view"),

  // Onboarding
  ONBOARDING_WELCOME("misafen_screen_view", "onboarding_view"),
  ONBOARDING_NAVIGATE("misafen_screen_view", "onboarding_view"),
  ONBOARDING_COOKIES("misafen_screen_view", "onboarding_view"),
  ONBOARDING_CONNECTION_CHOICE("misafen_screen_view", "onboarding_view"),

  //  ---------------------------------------------------------------------------------------------
  //  Events

  // Burger menu
  MENU_OPEN("burger_menu_open"), // parameter: menu state
  /**
   * The consumer's handle method lists each entry by hand, so a new entry here is ignored until it
   * is added there too.
   */
  MENU_ITEM_TAP("burger_menu_click") // parameter: clicked element

}
