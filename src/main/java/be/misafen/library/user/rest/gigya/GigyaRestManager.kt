/*
 * Implements the user calls for Gigya accounts with two endpoint builders. Token validation is
 * posted to the Gigya gateway endpoint, while accesses, purchases, subscriptions, newsletters and
 * JWTs use SSO endpoint URLs through the same HTTP client. Loading the profile, checking the login
 * and logging in each post the token to the validation endpoint again and read the user from its
 * answer. Unsupported calls throw UnsupportedMethodException before any request, and sync and
 * logout do nothing, so the manager can stand wherever a UserRestManager is expected.
 */
package be.misafen.library.user.rest.gigya

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.Credentials
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.library.user.entity.FreemiumConfig
import be.misafen.library.user.entity.GetLoginId
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.Newsletter
import be.misafen.library.user.entity.Profile
import be.misafen.library.user.entity.Purchase
import be.misafen.library.user.entity.RegisterForm
import be.misafen.library.user.entity.TokenCredentials
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.UserRestManager
import be.misafen.library.user.rest.sso.SSOAPIEndpoint
import be.misafen.library.user.rest.sso.UserHttpClientInterface
import be.misafen.library.user.rest.sso.dto.AccessesDTO
import be.misafen.library.user.utils.MissingJwtTokenException
import be.misafen.library.user.utils.MissingLoginIdException
import be.misafen.library.user.utils.UnknownCredentialsException
import be.misafen.library.user.utils.UnsupportedMethodException
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * [UserRestManager] for accounts held by Gigya: a token is validated, and its profile read, through
 * the gateway; accesses, newsletters and JWTs come from the same "v2/..." API as for the SSO.
 * Account management (password, register, contact, purchases...) stays on Gigya's side.
 */
class GigyaRestManager(
    private val httpClient: UserHttpClientInterface,
    config: UserConfig,
    private val deviceUtils: DeviceUtilsInterface
) : UserRestManager() {

    /**
     * Builds only the gateway URL that validateToken posts to.
     */
    private val endpoint = GigyaAPIEndpoint(config)
    /**
     * Supplies the SSO URLs for accesses, purchases, subscriptions, newsletters and JWTs, built
     * from the same config as the gateway endpoint.
     */
    private val ssoEndpoint = SSOAPIEndpoint(config)

    /**
     * This is a getter, so each call uses the client that httpClient holds at that moment rather
     * than one captured at construction.
     */
    private val client get() = httpClient.client

    // The gateway keeps no server-time offset.
    override suspend fun sync() {}

    /**
     * The device is identified by its anonymous UUID, and loginId is handed to the endpoint as
     * given, null included; the AccessesDTO answer is mapped to the entity.
     */
    override suspend fun loadAccesses(loginId: String?): Accesses =
        client.get(ssoEndpoint.urlAccesses(deviceUtils.anonymousUUID, loginId)).body<AccessesDTO>().toEntity()

    override suspend fun loadAccessesResource(resource: String, accessName: String): Accesses =
        client.get(ssoEndpoint.urlAccesseResource(deviceUtils.anonymousUUID, resource, accessName)).body<AccessesDTO>().toEntity()

    /**
     * Each profile load validates the login token again, and the user part of the gateway answer
     * becomes the Profile.
     */
    override suspend fun loadProfile(login: Login): Profile = validateToken(login.loginToken).user.toEntity()

    override suspend fun checkLogin(login: Login): GetLoginId {
        val user = validateToken(login.loginToken).user
        // Only the login id comes from the gateway; status, validity and code are empty strings
        // and updateLoginToken is false, so this manager never asks for a token update.
        return GetLoginId(user.loginId, login.loginToken, "", "", "", false)
    }

    // Gigya sessions end on the device.
    override suspend fun logout(loginToken: String) {}

    /**
     * Password reset, like the other unsupported calls here, throws before any request is made.
     */
    override suspend fun resetPassword(login: String) = throw UnsupportedMethodException()

    override suspend fun loadFreemiumConfig(): FreemiumConfig = throw UnsupportedMethodException()

    override suspend fun getPurchases(loginId: String?) {
        // A null loginId throws MissingLoginIdException before any request; the response is not
        // read.
        client.get(ssoEndpoint.urlPurchaseList(loginId ?: throw MissingLoginIdException()))
    }

    override suspend fun getSubscriptions(loginId: String?) {
        client.get(ssoEndpoint.urlSubscriptionList(loginId ?: throw MissingLoginIdException()))
    }

    /**
     * Only a Gigya token logs in; it serves both as login and long-term token.
     */
    override suspend fun login(credentials: Credentials): Login {
        // Any credentials other than TokenCredentials, such as email or social ones, throw
        // UnknownCredentialsException.
        val token = (credentials as? TokenCredentials)?.longTermToken ?: throw UnknownCredentialsException()
        val user = validateToken(token).user
        // A valid token whose user has a blank loginId is refused, since newsletters and JWTs are
        // requested by that id.
        if (user.loginId.isBlank()) throw MissingLoginIdException()
        // The same token fills loginToken and longTermToken, so checkLogin validates exactly the
        // token that logged in.
        return Login(user.loginId, loginToken = token, longTermToken = token)
    }

    override suspend fun linkSocial(urlString: String): Login = throw UnsupportedMethodException()

    /**
     * The response body is decoded directly into the list of newsletters for the login's id.
     */
    override suspend fun loadNewsletters(login: Login): MutableList<Newsletter> =
        client.get(ssoEndpoint.urlNewsletters(login.loginId)).body()

    override suspend fun updateContact(loginId: String, contact: Contact) = throw UnsupportedMethodException()

    override suspend fun disconnectAll(urlSendEmail: String, login: String): HttpResponse = throw UnsupportedMethodException()

    override suspend fun loadJwtToken(login: Login?, partner: String): String {
        // A null login or a blank loginId throws MissingLoginIdException before any request.
        val loginId = login?.loginId?.takeIf { it.isNotBlank() } ?: throw MissingLoginIdException()
        val response = client.get(ssoEndpoint.urlJWT(loginId, partner)).body<JsonObject>()
        // The jwt field must hold a non-blank string. A missing field, JSON null or blank text
        // throws MissingJwtTokenException; for example {"jwt":""} throws, while {"jwt":"abc"}
        // returns abc.
        return response["jwt"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: throw MissingJwtTokenException()
    }

    override suspend fun register(credentials: EmailCredentials, registerForm: RegisterForm): String =
        throw UnsupportedMethodException()

    override suspend fun insertPurchase(loginId: String?, purchase: Purchase): String = throw UnsupportedMethodException()

    /**
     * Posts {"token": token} as JSON to the gateway and decodes the answer as GigyaProfileDTO;
     * loadProfile, checkLogin and login all go through here.
     */
    private suspend fun validateToken(token: String): GigyaProfileDTO = client.post(endpoint.urlValidateToken()) {
        contentType(ContentType.Application.Json)
        setBody(buildJsonObject { put("token", token) })
    }.body()
}
