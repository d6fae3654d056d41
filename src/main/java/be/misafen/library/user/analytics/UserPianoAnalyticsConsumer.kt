/*
 * Builds the analytics parameter map for events that implement PianoEventInterface, using the
 * current user profile, login state and access rights. The constructor registers the instance with
 * the AnalyticsMediator, so creating it is enough to start receiving events. For each event,
 * parameters first writes the shared user and access keys into the caller's map. It then adds keys
 * specific to that event and returns the same map. Product and connection-choice events hand part
 * of the work to private helpers, and the companion object holds the key names that these steps
 * share.
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.PianoEventInterface
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.PaywallAnalytics
import be.misafen.library.user.entity.ProductAnalytics
import be.misafen.library.user.entity.ProductType

/**
 * Analytics consumer for user
 */
class UserPianoAnalyticsConsumer(
  analyticsMediator: AnalyticsMediator,
  private val accessMediator: AccessMediator,
  private val userManager : UserManager
) : AnalyticsConsumer {

  /**
   * Registration happens during construction, so no separate subscribe call is needed, and
   * building a second instance would register a second consumer.
   */
  init {
    analyticsMediator.add(this)
  }

  /**
   * Accepts only PianoEventInterface events. Any other EventInterface implementation is declined
   * here.
   */
  override fun handle(event: EventInterface) = event is PianoEventInterface

  /**
   * Mutates the map it receives and returns that same instance rather than a copy. Status and
   * member-status keys are written for every event, even ones the final when does not recognise;
   * those fall to the else branch and return with only the shared keys.
   */
  @Suppress("ImplicitNullableNothingType")
  override fun parameters(
    event: EventInterface,
    parameters: MutableMap<String, Any>,
    input: List<Any?>?
  ): MutableMap<String, Any> {

    // user state
    parameters[STATUT] = if (userManager.profile != null) "connecte" else "anonyme"
    // Runs only when a profile exists. Both id keys receive the same loginId, and the email hash
    // key is added only when the profile has a non-null hash.
    userManager.profile?.run {
      parameters[ID_SSO] = loginId
      parameters[USER_ID] = loginId
      emailHash?.let { parameters[ATTR_EMAIL_HASH] = it }
    }

    // access state
    parameters[MEMBERSTATUSV2] = when {
      // Valid access is checked before login, so a logged-in user with access is reported as
      // "abonne", a logged-in user without access as "sans_droit", and everyone else as "anonyme".
      accessMediator.hasValidAccess -> "abonne"
      userManager.isLogged -> "sans_droit"
      else -> "anonyme"
    }

    // subscription names keyed "typeabo1", "typeabo2", ...
    fun getAboType() =
      userManager.accesses
        ?.accessList
        ?.mapIndexed { i, s -> "typeabo${i + 1}" to s.name }
        ?.toMap()
        ?: mapOf<String, String>()

    // Branches match events by equality against PianoEvent constants. Page-view branches tag
    // "ATPV" and add the subscription names, while interaction branches tag "ATEVT" or a
    // click/display label and fill event_level keys instead.
    return when (event) {
      PianoEvent.CONNECTION_CHOICE -> {
        // The path is stored first and then copied into PAGE, so both keys carry the same value
        // for this page view.
        parameters["path"] = "/connection_choice"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = "Connection choice"
        // getAboType adds one key per access in list order: two accesses named A and B give
        // typeabo1=A and typeabo2=B. It adds nothing when the accesses or their list are null.
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.LOGIN -> {
        parameters["path"] = "/login"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = "Connexion"
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.REGISTER -> {
        parameters["path"] = "/register"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = "Inscription"
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.SUBSCRIPTION -> {
        parameters["path"] = "/content/abonnement-numerique"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = "Abonnement numérique"
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.SUBSCRIPTION_CONFIRMATION -> {
        parameters["path"] = "/payment/accept/confirmation/direct/achatApp"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = SUBSCRIPTION_EVENT_TITLE
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.SUBSCRIPTION_DENIED -> {
        parameters["path"] = "/payment/accept/confirmation/uncertain/achatApp"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = SUBSCRIPTION_EVENT_TITLE
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      // Unlike the other page views, this sets PAGE directly and adds neither a path nor
      // subscription-name keys.
      PianoEvent.LOGIN_LIMIT -> {
        parameters[PAGE] = "/login/limit"
        parameters[TITLE] = "Limitation Connexion"
        parameters["event_level_1"] = "login"
        parameters["event_level_2"] = "limitation_connexion"
        parameters["gtmtag"] = "ATEVT - display - login - limitation_connection"
        return parameters
      }
      PianoEvent.CLICK_CONNECTION_CHOICE -> {
        // Takes the first String in the input and ignores elements of other types. A null input,
        // or one with no String, yields null, which the helper records as an empty event_level_3.
        val choice = input?.filterIsInstance<String>()?.firstOrNull()
        giveMeClickConnectionChoice(parameters, choice)
        return parameters
      }
      PianoEvent.PAYWALL_DISPLAY -> {
        parameters["event_level_1"] = "paywall"
        parameters["event_level_2"] = "display"
        // Only the first PaywallAnalytics in the input is used. Without one, page, title,
        // placement and event_level_3 are left unset. For example, fromPage "/article" gives
        // placement "PW - /article".
        input?.filterIsInstance<PaywallAnalytics>()?.firstOrNull()?.let {
          parameters[PAGE] = it.fromPage
          parameters[TITLE] = it.title
          parameters["placement"] = "PW - ${it.fromPage}"
          parameters["event_level_3"] = it.version
        }
        parameters["gtmtag"] = "ATEVT - display - paywall"
        return parameters
      }
      PianoEvent.PAYWALL_CLICK_LOGIN,
      PianoEvent.PAYWALL_CLICK_SUBSCRIBE -> {
        parameters["event_level_1"] = "paywall"
        // Because the enclosing branch admits only these two events, the else label here cannot be
        // reached.
        parameters["event_level_2"] = when(event) {
          PianoEvent.PAYWALL_CLICK_LOGIN -> "CTA connexion"
          PianoEvent.PAYWALL_CLICK_SUBSCRIBE -> "CTA offre Abo"
          else -> "click"
        }
        input?.filterIsInstance<PaywallAnalytics>()?.firstOrNull()?.let {
          parameters[PAGE] = it.fromPage
          parameters[TITLE] = it.title
          parameters["placement"] = "PW - ${it.fromPage}"
          parameters["event_level_3"] = it.version
        }
        parameters["gtmtag"] = "ATEVT - click - paywall"
        return parameters
      }
      PianoEvent.REGISTRATION,
      PianoEvent.REGISTRATION_FACEBOOK,
      PianoEvent.REGISTRATION_GOOGLE,
      PianoEvent.REGISTRATION_APPLE -> {
        parameters["event_level_1"] = "register_sso"
        // The empty else cannot be reached, since the outer branch admits only the four
        // registration events.
        when (event) {
          PianoEvent.REGISTRATION -> {
            parameters[PAGE] = "/registration"
            parameters[TITLE] = "Inscription"
            parameters["event_level_2"] = "App"
          }
          PianoEvent.REGISTRATION_FACEBOOK -> {
            parameters[PAGE] = "/registration/facebook"
            parameters[TITLE] = "Inscription Facebook"
            parameters["event_level_2"] = "Facebook_Connect_Login"
          }
          PianoEvent.REGISTRATION_GOOGLE -> {
            parameters[PAGE] = "/registration/google"
            parameters[TITLE] = "Inscription Google"
            parameters["event_level_2"] = "Google_OneTap"
          }
          PianoEvent.REGISTRATION_APPLE -> {
            parameters[PAGE] = "/registration/apple"
            parameters[TITLE] = "Inscription Apple"
            parameters["event_level_2"] = "Apple_Login"
          }
          else -> {}
        }
        // Reads loginId from userManager.login, not from the profile used above. The key is added
        // only when both are non-null.
        userManager.login?.loginId?.let {
          parameters["event_level_4"] = it
        }
        parameters["gtmtag"] = "ATEVT - display - registration"

        return parameters
      }
      PianoEvent.SIGN_IN,
      PianoEvent.SIGN_IN_FACEBOOK,
      PianoEvent.SIGN_IN_GOOGLE,
      PianoEvent.SIGN_IN_APPLE -> {
        // This mirrors the registration branch: the same provider labels under a different
        // event_level_1, page prefix and tag.
        parameters["event_level_1"] = "connexion_sso"
        when (event) {
          PianoEvent.SIGN_IN -> {
            parameters[PAGE] = "/connexion"
            parameters[TITLE] = "Connexion"
            parameters["event_level_2"] = "App"
          }
          PianoEvent.SIGN_IN_FACEBOOK -> {
            parameters[PAGE] = "/connexion/facebook"
            parameters[TITLE] = "Connexion Facebook"
            parameters["event_level_2"] = "Facebook_Connect_Login"
          }
          PianoEvent.SIGN_IN_GOOGLE -> {
            parameters[PAGE] = "/connexion/google"
            parameters[TITLE] = "Connexion Google"
            parameters["event_level_2"] = "Google_OneTap"
          }
          PianoEvent.SIGN_IN_APPLE -> {
            parameters[PAGE] = "/connexion/apple"
            parameters[TITLE] = "Connexion Apple"
            parameters["event_level_2"] = "Apple_Login"
          }
          else -> {}
        }
        userManager.login?.loginId?.let {
          parameters["event_level_4"] = it
        }
        parameters["gtmtag"] = "ATEVT - display - connexion"

        return parameters
      }
      PianoEvent.PRODUCT_DISPLAY -> {
        parameters[PAGE] = "/content/abonnement-numerique"
        parameters[TITLE] = "Abonnement numérique"
        parameters["event_level_1"] = "product page"
        // productParameters also sets event_level_2 to "display", plus the brand, category and
        // product keys.
        productParameters(parameters, input)
        parameters["gtmtag"] = "ATEVT - display - product display"
        return parameters
      }
      PianoEvent.PRODUCT_PAGE -> {
        parameters["event_level_1"] = "product page"
        parameters["event_level_2"] = "click"
        // Defaults to an empty string when the input holds no String, so the key is always
        // present.
        parameters["event_level_3"] = input?.filterIsInstance<String>()?.firstOrNull() ?: ""
        productParameters(parameters, input)
        // Needed because productParameters, called just above, overwrites event_level_2 with
        // "display". Removing this line would report product-page clicks as displays.
        parameters["event_level_2"] = "click"
        parameters["gtmtag"] = "ATEVT – display – product display"
        return parameters
      }
      PianoEvent.PRODUCT_CHECKOUT_STEP_1 -> {
        parameters[PAGE] = "/content/abonnement-numerique/checkout"
        parameters[TITLE] = "Abonnement numérique checkout"
        parameters["event_level_1"] = "checkout"
        productParameters(parameters, input)
        // Written after the helper so the step value is the one kept in the map. The helper does
        // not set the step key.
        parameters[PRODUCT_CHECKOUT_STEP] = "1"
        parameters["gtmtag"] = "ATEVT - display - checkout"
        return parameters
      }
      PianoEvent.PRODUCT_CHECKOUT_STEP_2 -> {
        parameters[PAGE] = "/content/abonnement-numerique/checkout"
        parameters[TITLE] = "Abonnement numérique checkout"
        parameters["event_level_1"] = "checkout"
        productParameters(parameters, input)
        parameters[PRODUCT_CHECKOUT_STEP] = "2"
        parameters["gtmtag"] = "ATEVT - display - checkout"
        return parameters
      }
      // This uses the same page and title as SUBSCRIPTION_CONFIRMATION but records a transaction
      // event with product keys, not a page view.
      PianoEvent.TRANSACTION_SUCCESS  -> {
        parameters[PAGE] = "/payment/accept/confirmation/direct/achatApp"
        parameters[TITLE] = SUBSCRIPTION_EVENT_TITLE
        parameters["event_level_1"] = "transaction"
        productParameters(parameters, input)
        parameters[PRODUCT_CHECKOUT_STEP] = "transaction_reussie"
        parameters["gtmtag"] = "ATEVT - display - transaction"
        return parameters
      }
      PianoEvent.ONBOARDING_HOME_CHOICE -> {
        parameters["path"] = "/onboarding/preference_accueil"
        (parameters["path"] as? String)?.let { parameters[PAGE] = it }
        parameters[TITLE] = "Home choice"
        parameters.putAll(getAboType())
        parameters["gtmtag"] = "ATPV - AT Internet"
        return parameters
      }
      PianoEvent.CLICK_ONBOARDING_HOME_CHOICE -> {
        parameters["event_level_1"] = "Ecran post connexion"
        parameters["event_level_2"] = "Choix préférence écran d'accueil"
        // Only the first String in the input becomes event_level_3, with an empty string as the
        // default.
        parameters["event_level_3"] = input?.filterIsInstance<String>()?.firstOrNull() ?: ""
        parameters[PAGE] = "onboarding/preference_accueil"
        parameters["gtmtag"] = "Piano – click – Préférence écran accueil"
        return parameters
      }
      PianoEvent.CLICK_SETTINGS_HOME_CHOICE -> {
        parameters["event_level_1"] = "Page Préférence"
        parameters["event_level_2"] = "Choix préférence écran d'accueil"
        // This matches the onboarding click branch except for event_level_1, so the two entry
        // points can be told apart.
        parameters["event_level_3"] = input?.filterIsInstance<String>()?.firstOrNull() ?: ""
        parameters[PAGE] = "onboarding/preference_accueil"
        parameters["gtmtag"] = "Piano – click – Préférence écran accueil"
        return parameters
      }
      PianoEvent.DIDOMI_NOTICE_DISPLAY -> {
        parameters["event_level_1"] = "Popin Didomi"
        parameters["event_level_2"] = "display"
        parameters["gtmtag"] = "Piano – display – Popin Didomi"
        return parameters
      }
      PianoEvent.DIDOMI_NOTICE_CLICK -> {
        parameters["event_level_1"] = "Popin Didomi"
        parameters["event_level_2"] = "click"
        // The first String in the input, or an empty string, records the choice made on the
        // notice.
        parameters["event_level_3"] = input?.filterIsInstance<String>()?.firstOrNull() ?: ""
        parameters["gtmtag"] = "Piano – click – Popin Didomi"
        return parameters
      }
      PianoEvent.DIDOMI_COOKIE_WALL_DISPLAY -> {
        parameters["event_level_1"] = "Cookiewall"
        parameters["event_level_2"] = "display"
        parameters["gtmtag"] = "Piano – display – Cookiewall"
        return parameters
      }
      PianoEvent.DIDOMI_COOKIE_WALL_CLICK -> {
        parameters["event_level_1"] = "Cookiewall"
        parameters["event_level_2"] = "click"
        // The first String in the input, or an empty string, records the choice made on the wall.
        parameters["event_level_3"] = input?.filterIsInstance<String>()?.firstOrNull() ?: ""
        parameters["gtmtag"] = "Piano – click – Cookiewall"
        return parameters
      }
      else -> parameters
    }
  }

  /**
   * Writes the fixed display, brand and category keys first, then the product details from the
   * first ProductAnalytics in the input. With no such element, only the fixed keys are added.
   */
  private fun productParameters(parameters: MutableMap<String, Any>, input: List<Any?>?) {
    parameters["event_level_2"] = "display"
    parameters[PRODUCT_BRAND] = "Offres souscriptions app"
    parameters[PRODUCT_CATEGORY1] = "Numérique"
    input?.filterIsInstance<ProductAnalytics>()?.firstOrNull()?.let {
      it.fromPage?.let { page ->
        parameters["placement"] = "PW - $page"
      }
      // This when has no else and covers the four ProductType values, grouping month and year
      // variants, so START_YEAR gives "Start". A new enum value would stop this from compiling
      // until it is mapped here.
      parameters[PRODUCT_NAME] = when (it.type) {
        ProductType.START_MONTH, ProductType.START_YEAR -> "Start"
        ProductType.PREMIUM_MONTH, ProductType.PREMIUM_YEAR -> "Premium"
      }
      parameters[PRODUCT_ID] = it.product.skuStore
      parameters[PRODUCT_PRICE] = it.price
      // The transaction and cart ids are added only when non-null, so those keys are absent rather
      // than empty for steps that lack them.
      it.transactionId?.let { id -> parameters[TRANSACTION_ID] = id }
      it.cartId?.let { id -> parameters[CART_ID] = id }
    }
  }

  /**
   * Writes "path" but not PAGE, unlike the page-view branches. The choice defaults to an empty
   * string when none was found in the input.
   */
  private fun giveMeClickConnectionChoice(
    parameters: MutableMap<String, Any>,
    choice:String?
  ) {

    parameters["event_level_1"] = "connexion"
    parameters["event_level_2"] = "click"
    parameters["event_level_3"] = choice ?: ""
    parameters["path"] = "/onboarding/connection_choice"
    parameters["gtmtag"] = "ATEVT - click - connexion"
  }

  /**
   * Public constants, so the same key strings can be used outside this class.
   */
  companion object {
    const val STATUT = "statut"
    const val ID_SSO = "id_sso"
    const val USER_ID = "user_id"
    const val MEMBERSTATUSV2 = "memberstatusv2"
    const val PAGE = "page"
    const val TITLE = "titre"

    const val PRODUCT_BRAND = "product_brand"
    const val PRODUCT_CATEGORY1 = "product_category1"
    const val PRODUCT_CHECKOUT_STEP = "product_checkout_step"
    const val PRODUCT_ID = "product_id"
    const val PRODUCT_NAME = "product_name"
    const val PRODUCT_PRICE = "product_price"
    const val CART_ID = "cart_id"
    const val TRANSACTION_ID = "transaction_id"
    const val ATTR_EMAIL_HASH = "emailhash"

    const val SUBSCRIPTION_EVENT_TITLE = "Statut du paiement"
  }
}
