package be.misafen.library.user.rest.sso

import be.misafen.library.core.network.URLUtils
import be.misafen.library.user.entity.UserConfig

/**
 * Contains all the useful SSO api endpoints, built with the config datas
 */
class SSOAPIEndpoint(private val config: UserConfig) {

    /**
     * SSO: "createUser" URL
     */
    fun urlCreateUser(): String =
        URLUtils.with(config.loginUrl, "services/createUser")

    /**
     * SSO: "login" URL
     */
    fun urlLogin(): String =
        URLUtils.with(config.loginUrl, "services/login")

    /**
     * SSO: "logout" URL
     */
    fun urlLogout(): String =
        URLUtils.with(config.loginUrl, "services/logout")

    /**
     * SSO: "send change password email" URL
     */
    fun urlResetPassword(): String =
        URLUtils.with(config.loginUrl, "services/sendChangePasswordEmail")

    /**
     * SSO API: "get the profile" URL
     */
    fun urlProfile(loginId: String): String =
        URLUtils.with(config.urlApi, "v2/profile/?applicationID=${config.applicationId}&loginID=${loginId}&part=all")

    /**
     * SSO API: "update the contact info" URL
     */
    fun urlEditContactProfile(loginId: String) : String =
            URLUtils.with(config.urlApi, "v2/contact/?applicationID=${config.applicationId}&loginID=${loginId}")

    /**
     * SSO API: "update the address" URL
     */
    fun urlEditAddressProfile(loginId: String): String =
            URLUtils.with(config.urlApi, "v2/address/?applicationID=${config.applicationId}&loginID=${loginId}")

    /**
     * SSO API: "newsletters" URL
     */
    fun urlNewsletters(loginId: String): String =
        URLUtils.with(config.urlApi, "v2/newsletter/list?applicationID=${config.applicationId}&loginID=${loginId}")

    /**
     * SSO API: "data" (aka "freeData") URL
     */
    fun urlPostFreeData(loginId: String, key: String): String =
        URLUtils.with(config.urlApi, "v2/freeData/?applicationID=${config.applicationId}&loginID=${loginId}&key=${key}")

    /**
     * SSO API: "access list" URL
     */
    fun urlAccesses(anonymousID: String, loginId: String? = null): String  {
        // Null, empty and whitespace-only login ids all drop the loginID parameter rather than
        // sending it blank.
        val complement = if (loginId.isNullOrBlank()) "" else "&loginID=$loginId"

        // The optional loginID goes last. With anonymousID "abc", a null loginId ends the query at
        // "&anonymousID=abc", while loginId "42" ends it at "&anonymousID=abc&loginID=42".
        return URLUtils.with(config.urlApi, "v2/service/access/list?applicationID=${config.applicationId}&anonymousID=${anonymousID}${complement}")
    }

    /**
     * SSO API: "resource access" URL
     */
    fun urlAccesseResource(anonymousID: String, resource: String, accessName: String): String =
        URLUtils.with(config.urlApi, "v2/service/access/list?applicationID=${config.applicationId}&anonymousID=${anonymousID}&resource=${resource}&access=${accessName}")


    /**
     * SSO API: "purchase" URL
     */
    fun urlPurchase(): String =
        URLUtils.with(config.urlApi, "v2/purchase/")

    /**
     * SSO API: "freemium/list" URL
     */
    fun urlFreemiumConfig(): String =
        URLUtils.with(config.urlApi, "v2/freemium/list?federationID=${config.unitId}")

    /**
     * SSO: "getLoginId" URL
     */
    fun urlGetLoginId(loginToken: String): String =
        URLUtils.with(config.loginUrl, "services/getLoginId?loginToken=$loginToken")

    /**
     * SSO API: "sync" (server time) URL
     */
    fun urlTimestamp(): String =
        URLUtils.with(config.urlApi, "sync")

    /**
     * IDM API: "disconnect all devices" URL
     */
    fun urlDisconnectAll(baseUrl: String, login: String): String =
        "$baseUrl?unitId=${config.unitId}&login=$login"

    /**
     * SSO API: "JWT generation for a partner" URL
     */
    fun urlJWT(loginId: String, partner: String): String =
        URLUtils.with(config.urlApi, "v2/utils/jwt/generateForPartner?federationID=${config.federationId}&loginID=${loginId}&for=${partner}")

    /**
     * SSO API: "purchases" URL
     */
    fun urlPurchaseList(loginId: String): String =
            URLUtils.with(config.urlApi, "v2/federation/${config.federationId}/user/${loginId}/purchase/list")

    /**
     * SSO API: "subscription" URL
     */
    fun urlSubscriptionList(loginId: String): String =
        URLUtils.with(config.urlApi, "v2/subscription/list?applicationID=${config.applicationId}&loginID=${loginId}")

}
