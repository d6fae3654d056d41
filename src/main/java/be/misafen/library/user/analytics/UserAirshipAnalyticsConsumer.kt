/*
 * Registers itself with the analytics mediator and accepts every event implementing
 * AirshipEventInterface, then fills the parameter map per event. The attribute event copies
 * profile fields from the user manager, gated by a consent flag taken from the input, and writes
 * Unit for any value that is missing or withheld. Registration and sign-in events get a fixed
 * login type and method, the two subscription events get a fixed subscription name, and the
 * subscription-type event gets a label derived from the user's access list. Handled events not
 * tested in parameters leave the map unchanged.
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.analytics.AirshipEventInterface
import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.user.UserManager
import be.misafen.library.user.access.ABONNE_PROXIMUS
import be.misafen.library.user.access.ABONNE_VOO
import be.misafen.library.user.access.ABO_APP
import be.misafen.library.user.access.ABO_INHERIT
import be.misafen.library.user.access.ABO_PAPER
import be.misafen.library.user.access.ABO_PROXIMUS
import be.misafen.library.user.access.ABO_VOO
import be.misafen.library.user.access.FULL_ENA_REPLICA
import be.misafen.library.user.access.LIGHT_ENA
import be.misafen.library.user.access.NEWS
import be.misafen.library.user.access.REPLICA
import be.misafen.library.user.rest.sso.dto.ContactDTO

/**
 * [AnalyticsConsumer] for managing Airship user events.
 */
class UserAirshipAnalyticsConsumer(analyticsMediator: AnalyticsMediator, private val userManager: UserManager) :
    AnalyticsConsumer {

    /**
     * Registration happens in the constructor, so creating an instance is enough to subscribe it.
     */
    init {
        analyticsMediator.add(this)
    }

    /**
     * Accepting the whole interface means events with no branch in parameters are still claimed
     * and get their map back as given.
     */
    override fun handle(event: EventInterface): Boolean {
        return event is AirshipEventInterface
    }

    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        if (event == AirshipEvent.ATTRIBUTES) {
            // The consent flag is the first input element; a null input, a missing element or a
            // non-Boolean counts as false, which turns every gated attribute below into Unit.
            val analyticsAllowed: Boolean = (input?.getOrNull(0) as? Boolean) ?: false
            // The profile is read once, so all attributes below come from the same profile object;
            // a null profile makes every attribute Unit.
            val userProfile = userManager.profile
            // Unit marks an attribute without value
            parameters[ATTR_LAST_NAME] = (if (analyticsAllowed) userProfile?.contact?.lastName else null) ?: Unit
            parameters[ATTR_FIRST_NAME] = (if (analyticsAllowed) userProfile?.contact?.firstName else null) ?: Unit
            // Only the first address is used; an empty address list gives Unit.
            parameters[ATTR_POSTAL_CODE] = (if (analyticsAllowed) userProfile?.addresses?.firstOrNull()
                ?.postalCode else null) ?: Unit
            parameters[ATTR_BIRTHDAY] = (if (analyticsAllowed) userProfile?.contact?.birthDate else null) ?: Unit
            // Gender comes from the DTO built by ContactDTO.fromEntity rather than straight from
            // the contact.
            parameters[ATTR_GENDER] = (if (analyticsAllowed) userProfile?.contact?.let { ContactDTO.fromEntity(it) }
                ?.gender else null) ?: Unit
            // The email hash is not gated by the consent flag: it is written whenever the profile
            // has one, even when the flag is false.
            parameters[ATTR_EMAIL_HASH] = userProfile?.emailHash ?: Unit

        } else if (event == AirshipEvent.REGISTRATION_APPLE) {
            // Registration events all use login type "creation" and differ only in method:
            // "apple", "google", "facebook", or "sso" for plain REGISTRATION.
            parameters[LOGIN_TYPE] = CREATION
            parameters[LOGIN_METHOD] = APPLE

        } else if (event == AirshipEvent.REGISTRATION_GOOGLE) {
            parameters[LOGIN_TYPE] = CREATION
            parameters[LOGIN_METHOD] = GOOGLE

        } else if (event == AirshipEvent.REGISTRATION_FACEBOOK) {
            parameters[LOGIN_TYPE] = CREATION
            parameters[LOGIN_METHOD] = FACEBOOK

        } else if (event == AirshipEvent.REGISTRATION) {
            parameters[LOGIN_TYPE] = CREATION
            parameters[LOGIN_METHOD] = SSO

        } else if (event == AirshipEvent.SIGN_IN_APPLE) {
            // Sign-in events mirror the registration branches but with login type "login".
            parameters[LOGIN_TYPE] = LOGIN
            parameters[LOGIN_METHOD] = APPLE

        } else if (event == AirshipEvent.SIGN_IN_GOOGLE) {
            parameters[LOGIN_TYPE] = LOGIN
            parameters[LOGIN_METHOD] = GOOGLE

        } else if (event == AirshipEvent.SIGN_IN_FACEBOOK) {
            parameters[LOGIN_TYPE] = LOGIN
            parameters[LOGIN_METHOD] = FACEBOOK

        } else if (event == AirshipEvent.SIGN_IN) {
            parameters[LOGIN_TYPE] = LOGIN
            parameters[LOGIN_METHOD] = SSO

        } else if (event == AirshipEvent.SUBSCRIPTION_START) {
            // Both subscription events write a fixed name and ignore the input.
            parameters[ABO_NAME] = "abo_inapp_start"

        } else if (event == AirshipEvent.SUBSCRIPTION_PREMIUM) {
            parameters[ABO_NAME] = "abo_inapp_premium"

        } else if (event == AirshipEvent.ABO_TYPE) {
            // When no label matches, the abo_type key is left out rather than set to Unit as the
            // attributes are.
            getAboType()?.let {
                parameters[ABO_TYPE] = it
            }
        }
        return parameters
    }

    /**
     * Returns null when there are no accesses. Otherwise the when tests run top to bottom and the
     * first match wins, so their order sets precedence. For example, NEWS, REPLICA, ABO_PAPER and
     * ABO_VOO together give "abo_intégral", not "abo_voo". LIGHT_ENA with ABO_APP gives
     * "abo_inapp_start", while LIGHT_ENA alone falls through to "abo_start". An empty list gives
     * null.
     */
    private fun getAboType(): String? {
        // Retrieve the accessList
        val accessList = userManager.accesses?.accessList ?: return null
        return when {
            // NEWS REPLICA / papier
            accessList.contains(Service.NEWS) && accessList.contains(Service.REPLICA) && accessList.contains(Service.ABO_PAPER) -> "abo_intégral"
            accessList.contains(Service.FULL_ENA_REPLICA) && accessList.contains(Service.ABO_PAPER) -> "abo_intégral"
            // NEWS REPLICA / APP
            accessList.contains(Service.NEWS) && accessList.contains(Service.REPLICA) && accessList.contains(Service.ABO_APP) -> "abo_inapp_premium"
            accessList.contains(Service.FULL_ENA_REPLICA) && accessList.contains(Service.ABO_APP) -> "abo_inapp_premium"
            accessList.contains(Service.LIGHT_ENA) && accessList.contains(Service.ABO_APP) -> "abo_inapp_start"
            // PROXIMUS / VOO
            accessList.contains(Service.ABO_VOO) || accessList.contains(Service.ABONNE_VOO) -> "abo_voo"
            accessList.contains(Service.ABO_PROXIMUS) || accessList.contains(Service.ABONNE_PROXIMUS) -> "abo_proximus"
            // APP / WEB
            accessList.contains(Service.LIGHT_ENA) -> "abo_start"
            // NEWS with REPLICA, or FULL_ENA_REPLICA, without a paper or app marker gives
            // "abo_premium"; ABO_INHERIT is tested only after this, so "family_option" appears
            // only when no other label applied.
            accessList.contains(Service.NEWS) && accessList.contains(Service.REPLICA) -> "abo_premium"
            accessList.contains(Service.FULL_ENA_REPLICA) -> "abo_premium"
            // OFFRE FAMILLE
            accessList.contains(Service.ABO_INHERIT) -> "family_option"
            else -> null
        }
    }

    /**
     * These constants are the map keys and fixed values written by parameters; the last name is
     * stored under the key "name".
     */
    companion object {
        /**
         * The user last name.
         */
        const val ATTR_LAST_NAME: String = "name"

        /**
         * The user first name.
         */
        const val ATTR_FIRST_NAME: String = "first_name"

        /**
         * The user age.
         */
        const val ATTR_AGE: String = "age"

        /**
         * The user postal code.
         */
        const val ATTR_POSTAL_CODE: String = "postal_code"

        /**
         * The user birth year.
         */
        const val ATTR_BIRTH_YEAR: String = "birth_year"

        /**
         * The user birthday.
         */
        const val ATTR_BIRTHDAY: String = "birthday"

        /**
         * The user gender.
         */
        const val ATTR_GENDER: String = "gender"

        /**
         * The user emailHash.
         */
        const val ATTR_EMAIL_HASH: String = "emailHash"

        /**
         * creation login type.
         */
        const val CREATION: String = "creation"

        /**
         * login login type.
         */
        const val LOGIN: String = "login"

        /**
         * SSO login method.
         */
        const val SSO: String = "sso"

        /**
         * Facebook login method.
         */
        const val FACEBOOK: String = "facebook"

        /**
         * Apple login method.
         */
        const val APPLE: String = "apple"

        /**
         * Google login method.
         */
        const val GOOGLE: String = "google"

        /**
         * LogIn type.
         */
        const val LOGIN_TYPE: String = "login_type"

        /**
         * LogIn method.
         */
        const val LOGIN_METHOD: String = "login_method"

        /**
         * abo type.
         */
        const val ABO_TYPE: String = "abo_type"

        /**
         * subscription type.
         */
        const val ABO_NAME: String = "abo_name"
    }
}
