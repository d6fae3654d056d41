/*
 * Builds analytics parameters for login, logout and registration events. The constructor registers
 * the instance with the mediator. The mediator can then ask handle whether an event belongs here,
 * and call parameters to enrich that event's map. The user-properties event gets identity and role
 * fields drawn from the device, the login, the profile and the access rights. Other accepted
 * events get a page path and a title from two lookup tables, and the map passed in is changed in
 * place and returned.
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.user.UserManager
import be.misafen.library.user.access.UserAccessConsumer

class UserAnalyticsConsumer(
    analyticsMediator: AnalyticsMediator,
    private val deviceUtils: DeviceUtilsInterface,
    private val userManager: UserManager,
    private val userAccessConsumer: UserAccessConsumer
) : AnalyticsConsumer {

    init {
        // Registering in init means the object receives events as soon as it is constructed, with
        // no separate call needed.
        analyticsMediator.add(this)
    }

    /**
     * Builds a new list on every call and checks membership. It covers this package's
     * FirebaseEvent values plus the core user-properties event.
     */
    override fun handle(event: EventInterface) = event in listOf(
        FirebaseEvent.LOGIN,
        FirebaseEvent.LOGIN_APPLE,
        FirebaseEvent.LOGIN_APPLE_LINK,
        FirebaseEvent.LOGIN_GOOGLE,
        FirebaseEvent.LOGIN_GOOGLE_LINK,
        FirebaseEvent.LOGIN_FACEBOOK,
        FirebaseEvent.LOGIN_FACEBOOK_LINK,
        FirebaseEvent.LOGIN_APPLE_LINKED,
        FirebaseEvent.LOGIN_APPLE_CREATED,
        FirebaseEvent.LOGIN_GOOGLE_LINKED,
        FirebaseEvent.LOGIN_GOOGLE_CREATED,
        FirebaseEvent.LOGIN_FACEBOOK_LINKED,
        FirebaseEvent.LOGIN_FACEBOOK_CREATED,
        FirebaseEvent.LOGIN_FACEBOOK_LINKED,
        FirebaseEvent.LOGIN_FACEBOOK_CREATED,
        FirebaseEvent.REGISTER_WALL,
        FirebaseEvent.LOGIN_FIRST,
        FirebaseEvent.LOGIN_START,
        FirebaseEvent.LOGIN_SUCCESS,
        FirebaseEvent.LOGOUT_START,
        FirebaseEvent.LOGOUT_SUCCESS,
        FirebaseEvent.REGISTER,
        FirebaseEvent.REGISTER_START,
        FirebaseEvent.REGISTER_SUCCESS,
        be.misafen.library.core.analytics.FirebaseEvent.USER_PROPERTIES
    )

    /**
     * Only USER_PROPERTIES gets identity fields, and every other event goes to the path and title
     * lookups. Events accepted by handle but absent from both lookups, such as LOGIN_SUCCESS, come
     * back with the map unchanged.
     */
    override fun parameters(event: EventInterface, parameters: MutableMap<String, Any>, input: List<*>?): MutableMap<String, Any> {
        if (event == be.misafen.library.core.analytics.FirebaseEvent.USER_PROPERTIES) {
            parameters[ANONYMOUS_ID] = deviceUtils.anonymousUUID
            // A missing login or profile gives an empty string instead of leaving the key out, so
            // all four keys are set for this event.
            parameters[SSO_ID] = userManager.login?.loginId ?: ""
            // take(36) keeps at most 36 characters, and a shorter hash is kept whole.
            parameters[EMAIL_HASH] = userManager.profile?.emailHash?.take(36) ?: ""
            // Only Service entries in the input count, and a null input becomes an empty list
            // before it reaches accessType.
            val accessRights = input
                ?.filterIsInstance<Service>()
                ?: emptyList()
            // Open access takes precedence even for a user who is not logged in. Otherwise
            // logged-in users get "sans_droit" and everyone else gets "anonyme".
            parameters[USER_ROLE] = if (userAccessConsumer.accessType(accessRights) === AccessType.OPEN) {
                "abonne"
            } else if (userManager.isLogged) {
                "sans_droit"
            } else {
                "anonyme"
            }
        } else {
            // A key is added only when its lookup returns a value, and that value is cut to
            // MAX_SIZE characters.
            path(event)?.let {
                parameters["path"] = it.take(AnalyticsConsumer.MAX_SIZE)
            }
            title(event)?.let {
                parameters["title"] = it.take(AnalyticsConsumer.MAX_SIZE)
            }
        }
        return parameters
    }

    private fun path(event: EventInterface) = when (event) {
        FirebaseEvent.LOGIN -> "/login"
        // Link events share their provider's path, so only the title tells LOGIN_APPLE apart from
        // LOGIN_APPLE_LINK.
        FirebaseEvent.LOGIN_APPLE -> "/login/apple"
        FirebaseEvent.LOGIN_APPLE_LINK -> "/login/apple"
        FirebaseEvent.LOGIN_GOOGLE -> "/login/google"
        FirebaseEvent.LOGIN_GOOGLE_LINK -> "/login/google"
        FirebaseEvent.LOGIN_FACEBOOK -> "/login/facebook"
        FirebaseEvent.LOGIN_FACEBOOK_LINK -> "/login/facebook"
        FirebaseEvent.REGISTER -> "/register"
        FirebaseEvent.REGISTER_WALL -> "/registerwall"
        else -> null
    }


    private fun title(event: EventInterface) = when (event) {
        FirebaseEvent.LOGIN -> "Connexion"
        FirebaseEvent.LOGIN_APPLE -> "Connexion via Apple"
        FirebaseEvent.LOGIN_APPLE_LINK -> "Lien Apple effectué"
        FirebaseEvent.LOGIN_GOOGLE -> "Connexion via Google"
        FirebaseEvent.LOGIN_GOOGLE_LINK -> "Lien Google effectué"
        FirebaseEvent.LOGIN_FACEBOOK -> "Connexion via Facebook"
        FirebaseEvent.LOGIN_FACEBOOK_LINK -> "Lien Facebook effectué"
        FirebaseEvent.REGISTER -> "Inscription"
        FirebaseEvent.REGISTER_WALL -> "Choix entre Connexion ou Inscription"
        else -> null
    }

    /**
     * Key names written only for the user-properties event.
     */
    companion object {
        const val ANONYMOUS_ID = "anonymous_id"
        const val USER_ROLE = "user_role"
        const val SSO_ID = "sso_id"
        const val EMAIL_HASH = "emailhash"
    }
}
