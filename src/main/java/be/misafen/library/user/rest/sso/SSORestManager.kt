/*
 * Implements the user calls against the SSO. Each method builds its URL with SSOAPIEndpoint, sends
 * it through the shared client and maps the JSON answer to an entity. sync stores the gap between
 * the server and device clocks in signatureBuilder. Logins, by credentials or by a social link
 * URL, all go through loginFrom, which turns a 429 refusal into MaxConnectionLimitException and
 * sets socialStatus itself. Request bodies are built as JsonObjects and posted by the private post
 * helper; register and insertPurchase add values taken from UserConfig, PurchaseConfig and the
 * device.
 */
package be.misafen.library.user.rest.sso

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.core.network.getError
import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.Credentials
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.library.user.entity.FreemiumConfig
import be.misafen.library.user.entity.GetLoginId
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.LoginError
import be.misafen.library.user.entity.Newsletter
import be.misafen.library.user.entity.Profile
import be.misafen.library.user.entity.Purchase
import be.misafen.library.user.entity.PurchaseConfig
import be.misafen.library.user.entity.RegisterForm
import be.misafen.library.user.entity.SocialCredentials
import be.misafen.library.user.entity.TokenCredentials
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.UserRestManager
import be.misafen.library.user.rest.sso.dto.AccessesDTO
import be.misafen.library.user.rest.sso.dto.ContactDTO
import be.misafen.library.user.rest.sso.dto.ProfileDTO
import be.misafen.library.user.rest.sso.dto.RegisterDTO
import be.misafen.library.user.utils.DeviceDisconnectedRemotelyException
import be.misafen.library.user.utils.InvalidTokenException
import be.misafen.library.user.utils.MaxConnectionLimitException
import be.misafen.library.user.utils.MissingJwtTokenException
import be.misafen.library.user.utils.MissingLoginIdException
import be.misafen.library.user.utils.UnknownCredentialsException
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * [UserRestManager] over the SSO: "services/..." under loginUrl, "v2/..." under urlApi, as
 * [SSOAPIEndpoint] builds them. Bodies go out as JSON; the client signs every request.
 */
class SSORestManager(
    private val httpClient: UserHttpClientInterface,
    private val config: UserConfig,
    private val purchaseConfig: PurchaseConfig,
    private val deviceUtils: DeviceUtilsInterface,
    private val signatureBuilder: SignatureBuilder
) : UserRestManager() {

    /**
     * One endpoint builder serves the whole lifetime of the manager, made from the config given at
     * construction.
     */
    private val endpoint = SSOAPIEndpoint(config)

    /**
     * This is a getter, so every request uses the client that httpClient holds at call time.
     */
    private val client get() = httpClient.client

    /**
     * The server answers its time in seconds; the difference corrects the timestamps of the
     * following signatures.
     */
    override suspend fun sync() {
        // The body is trimmed before toLong, so a trailing newline is accepted. Any other
        // non-numeric text throws NumberFormatException and leaves timestampDiff unchanged.
        val serverTime = client.get(endpoint.urlTimestamp()).bodyAsText().trim().toLong()
        // A device clock that runs behind gives a positive offset: a server time of 1000 against a
        // device time of 990 gives 10, and a device time of 1005 gives -5.
        signatureBuilder.timestampDiff = serverTime - deviceUtils.currentTime
    }

    /**
     * loginId is handed to the endpoint as given, null included, together with the device's
     * anonymous UUID.
     */
    override suspend fun loadAccesses(loginId: String?): Accesses =
        client.get(endpoint.urlAccesses(deviceUtils.anonymousUUID, loginId)).body<AccessesDTO>().toEntity()

    override suspend fun loadAccessesResource(resource: String, accessName: String): Accesses =
        client.get(endpoint.urlAccesseResource(deviceUtils.anonymousUUID, resource, accessName)).body<AccessesDTO>().toEntity()

    override suspend fun loadProfile(login: Login): Profile {
        // A blank id throws before any request, so no profile URL is ever built with an empty id.
        if (login.loginId.isBlank()) throw MissingLoginIdException()
        return client.get(endpoint.urlProfile(login.loginId)).body<ProfileDTO>().toEntity()
    }

    /**
     * A device the user disconnected from elsewhere, or a token the SSO no longer knows, ends the
     * session.
     */
    override suspend fun checkLogin(login: Login): GetLoginId {
        // The token travels in the URL, and the status string of the answer decides the outcome
        // below.
        val id = client.get(endpoint.urlGetLoginId(login.loginToken)).body<GetLoginIdDTO>()
        // Any other status passes through and is returned, including the empty default when the
        // answer has no status field; the invalid case puts the SSO's code in the exception
        // message.
        when (id.status) {
            STATUS_DISCONNECTED -> throw DeviceDisconnectedRemotelyException()
            STATUS_INVALID -> throw InvalidTokenException("Login token refused: ${id.code}")
        }
        // All six fields are copied as received, so the caller can act on updateLoginToken and the
        // new loginToken.
        return GetLoginId(id.loginId, id.loginToken, id.status, id.validity, id.code, id.updateLoginToken)
    }

    override suspend fun logout(loginToken: String) {
        // The token goes in the JSON body rather than the URL, and the answer is ignored.
        post(endpoint.urlLogout(), buildJsonObject { put("loginToken", loginToken) })
    }

    override suspend fun resetPassword(login: String) {
        post(endpoint.urlResetPassword(), buildJsonObject { put("login", login) })
    }

    /**
     * The response body is decoded directly into FreemiumConfig.
     */
    override suspend fun loadFreemiumConfig(): FreemiumConfig =
        client.get(endpoint.urlFreemiumConfig()).body()

    // The lists only bring the SSO up to date; nothing is read back.
    override suspend fun getPurchases(loginId: String?) {
        // A null loginId throws MissingLoginIdException before any request.
        client.get(endpoint.urlPurchaseList(loginId ?: throw MissingLoginIdException()))
    }

    override suspend fun getSubscriptions(loginId: String?) {
        client.get(endpoint.urlSubscriptionList(loginId ?: throw MissingLoginIdException()))
    }

    override suspend fun login(credentials: Credentials): Login {
        // Every login body carries the application id and the device's id and name, and the
        // credentials then add their own fields.
        val body = buildJsonObject {
            put("applicationID", config.applicationId)
            put("deviceID", deviceUtils.deviceId)
            put("deviceName", deviceUtils.deviceName)
            // Only email, social and token credentials are known. Any other subclass throws
            // UnknownCredentialsException while the body is built, before any request. A token
            // login sends only longTermToken, without rememberMe.
            when (credentials) {
                is EmailCredentials -> {
                    put("login", credentials.email)
                    put("password", credentials.password)
                    put("rememberMe", credentials.rememberMe)
                }
                is SocialCredentials -> {
                    // The enum name is lower-cased: a constant named SOME_TYPE is sent as
                    // "some_type".
                    put("socialType", credentials.socialType.name.lowercase())
                    put("socialToken", credentials.socialToken)
                    put("rememberMe", credentials.rememberMe)
                }
                is TokenCredentials -> put("longTermToken", credentials.longTermToken)
                else -> throw UnknownCredentialsException()
            }
        }
        // The post runs inside loginFrom so that its 429 handling and socialStatus decoding apply.
        return loginFrom { post(endpoint.urlLogin(), body) }
    }

    /**
     * The caller's URL is fetched as it is, without the endpoint builder, and the answer is read
     * as a login in the same way as a credential login.
     */
    override suspend fun linkSocial(urlString: String): Login = loginFrom { client.get(urlString) }

    override suspend fun loadNewsletters(login: Login): MutableList<Newsletter> =
        client.get(endpoint.urlNewsletters(login.loginId)).body()

    override suspend fun updateContact(loginId: String, contact: Contact) {
        // Sent as a PUT with the contact converted to ContactDTO; the response is ignored.
        client.put(endpoint.urlEditContactProfile(loginId)) {
            contentType(ContentType.Application.Json)
            setBody(ContactDTO.fromEntity(contact))
        }
    }

    /**
     * The raw response is returned, so the caller checks the outcome itself.
     */
    override suspend fun disconnectAll(urlSendEmail: String, login: String): HttpResponse =
        client.get(endpoint.urlDisconnectAll(urlSendEmail, login))

    override suspend fun loadJwtToken(login: Login?, partner: String): String {
        // A null login or a blank loginId throws MissingLoginIdException before any request.
        val loginId = login?.loginId?.takeIf { it.isNotBlank() } ?: throw MissingLoginIdException()
        val response = client.get(endpoint.urlJWT(loginId, partner)).body<JsonObject>()
        // A missing, null or blank jwt throws MissingJwtTokenException instead of returning an
        // empty token.
        return response["jwt"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: throw MissingJwtTokenException()
    }

    override suspend fun register(credentials: EmailCredentials, registerForm: RegisterForm): String {
        // applicationID, login, password and contact are always sent; postalCode, editionPref and
        // newsletters are added only when the form has them.
        val body = buildJsonObject {
            put("applicationID", config.applicationId)
            put("login", credentials.email)
            put("password", credentials.password)
            // The contact is encoded with the shared JsonSerializer settings and nested as an
            // object.
            put("contact", JsonSerializer.json.encodeToJsonElement(ContactDTO.fromRegisterForm(registerForm)))
            registerForm.postalCode?.let { put("postalCode", it) }
            // The pair becomes an object with one key: a pair (k, v) gives {k: v}.
            registerForm.editionPref?.let { put("editionPref", buildJsonObject { put(it.first, it.second) }) }
            registerForm.newsletters?.let { put("newsletters", JsonSerializer.json.encodeToJsonElement(it)) }
        }
        // Only the new account's loginId is read from the answer.
        return post(endpoint.urlCreateUser(), body).body<RegisterDTO>().loginId
    }

    override suspend fun insertPurchase(loginId: String?, purchase: Purchase): String {
        val body = buildJsonObject {
            put("applicationID", config.applicationId)
            put("federationID", config.federationId)
            put("anonymousID", deviceUtils.anonymousUUID)
            // A null loginId is still put, so the key is sent with a JSON null value rather than
            // left out.
            put("loginID", loginId)
            put("store", purchaseConfig.store)
            put("purchaseID", purchase.id)
            // The SKU comes from the purchased product and the store from purchaseConfig, so every
            // purchase is sent with the configured store.
            put("sku", purchase.product.skuStore)
            put("price", purchase.price)
            put("data", purchase.data)
        }
        // The answer's raw text is returned without parsing.
        return post(endpoint.urlPurchase(), body).bodyAsText()
    }

    /**
     * Used by logout, resetPassword, login, register and insertPurchase; it posts the JsonObject
     * with a JSON content type.
     */
    private suspend fun post(url: String, body: JsonObject): HttpResponse = client.post(url) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * The SSO sends socialStatus in lower case; a refusal for too many devices carries the
     * [LoginError] needed to disconnect them.
     */
    private suspend fun loginFrom(request: suspend () -> HttpResponse): Login {
        // Only the 429 TooManyRequests status is turned into MaxConnectionLimitException; any
        // other ClientRequestException is rethrown unchanged.
        val json = try {
            request().body<JsonObject>()
        } catch (e: ClientRequestException) {
            if (e.response.status == HttpStatusCode.TooManyRequests) {
                // If the error body can't be read as LoginError, the exception carries null
                // instead of failing a second time.
                throw MaxConnectionLimitException(runCatching { e.response.getError<LoginError>() }.getOrNull())
            }
            throw e
        }
        // The raw value is read before decoding, and is null when the field is absent.
        val socialStatus = json["socialStatus"]?.jsonPrimitive?.contentOrNull
        // socialStatus is removed so that the Login decoder never sees the lower-case value, then
        // set from the raw string through SocialStatus.from.
        return JsonSerializer.json.decodeFromJsonElement<Login>(JsonObject(json - "socialStatus"))
            .copy(socialStatus = Login.SocialStatus.from(socialStatus))
    }

    /**
     * Every field has a default, so a partial answer still decodes, with an empty status.
     */
    @Serializable
    private class GetLoginIdDTO(
        val loginId: String = "",
        val loginToken: String = "",
        val status: String = "",
        val validity: String = "",
        val code: String = "",
        val updateLoginToken: Boolean = false
    )

    /**
     * The status strings that checkLogin compares; any other value returns normally.
     */
    private companion object {
        const val STATUS_DISCONNECTED = "disconnected"
        const val STATUS_INVALID = "invalid"
    }
}
