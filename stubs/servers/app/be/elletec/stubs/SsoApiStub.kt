/*
 * Stand-in for the sign-in service (SSO) that be.misafen.library.user.rest.sso.SSORestManager
 * calls: "services/..." under user_conf's loginUrl and "v2/..." and "sync" under its urlApi. No
 * sign-in service is rebuilt: it knows the accounts a test or the start command put into it and
 * answers from them. Every request must carry the signature the user client adds (X-Apikey,
 * X-Timestamp, X-Signature = Base64(SHA-256("apiSecret;timestamp;body"))), else 401. Purchases
 * cannot be verified with a store here, so they are refused.
 */
package be.elletec.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SsoApiStub(server: StubServer, private val apiKey: String, private val apiSecret: String) {

    private class Account(
        val email: String, val password: String, val loginId: String, var profile: Map<String, Any?>,
        val accesses: List<String>, val newsletters: Map<String, Boolean>,
    )

    private val accounts = CopyOnWriteArrayList<Account>()

    private class Session(val account: Account, val longTermToken: String)

    /** Open sessions by login token. */
    private val sessions = ConcurrentHashMap<String, Session>()

    /** The services granted to a device without an account. */
    var anonymousAccesses: List<String> = emptyList()

    /** The freemium rule ({"period": "DAY|WEEK|MONTH", "periodDuration", "count"}); null answers 404. */
    var freemium: Map<String, Any?>? = null

    init {
        fun route(method: String, path: String, handler: (StubServer.Request) -> StubServer.Response) {
            server.route(method, path) { if (signed(it)) handler(it) else StubServer.Response.status(401) }
        }
        route("GET", "/sync") { StubServer.Response.text("${System.currentTimeMillis() / 1000}") }
        route("POST", "/services/login") { login(it) }
        route("POST", "/services/logout") { request ->
            request.field("loginToken")?.let { sessions.remove(it) }
            jsonResponse(emptyMap<String, Any>())
        }
        route("GET", "/services/getLoginId") { request ->
            val token = request.query["loginToken"].orEmpty()
            val account = sessions[token]?.account
            jsonResponse(mapOf("loginId" to account?.loginId.orEmpty(), "loginToken" to token,
                "status" to if (account != null) "valid" else "invalid", "code" to if (account != null) "" else "unknown_token"))
        }
        route("POST", "/services/sendChangePasswordEmail") { request ->
            StubServer.Response.status(if (accounts.any { it.email == request.field("login") }) 200 else 404)
        }
        route("POST", "/services/createUser") { request ->
            val email = request.field("login").orEmpty()
            if (accounts.any { it.email == email }) return@route StubServer.Response.status(409)
            val contact = Json.parseToJsonElement(request.body).jsonObject["contact"] ?: JsonObject(emptyMap())
            jsonResponse(mapOf("loginId" to putAccount(email, request.field("password").orEmpty(), mapOf("contact" to contact))))
        }
        route("GET", "/v2/profile/") { request ->
            val account = account(request) ?: return@route StubServer.Response.status(404)
            jsonResponse(mapOf("loginId" to account.loginId, "email" to account.email) + account.profile)
        }
        route("PUT", "/v2/contact/") { request ->
            val account = account(request) ?: return@route StubServer.Response.status(404)
            account.profile = account.profile + ("contact" to Json.parseToJsonElement(request.body))
            jsonResponse(emptyMap<String, Any>())
        }
        route("GET", "/v2/newsletter/list") { request ->
            val account = account(request) ?: return@route StubServer.Response.status(404)
            jsonResponse(account.newsletters.map { mapOf("newsletter" to it.key, "active" to it.value) })
        }
        route("GET", "/v2/service/access/list") { request ->
            val granted = if (request.query["loginID"].isNullOrBlank()) anonymousAccesses
            else account(request)?.accesses ?: return@route StubServer.Response.status(404)
            val asked = request.query["access"]
            jsonResponse(mapOf("accessList" to granted.filter { asked == null || it == asked }.associateWith { true }))
        }
        route("GET", "/v2/freemium/list") { freemium?.let { jsonResponse(it) } ?: StubServer.Response.status(404) }
        route("GET", "/v2/utils/jwt/generateForPartner") { request ->
            val account = account(request) ?: return@route StubServer.Response.status(404)
            jsonResponse(mapOf("jwt" to jwt(account.loginId, request.query["for"].orEmpty())))
        }
        route("POST", "/v2/purchase/") { StubServer.Response.status(403) }
        // Nothing is ever bought here: the purchase and subscription lists are empty.
        route("GET", "/v2/federation/[^/]+/user/[^/]+/purchase/list") { jsonResponse(emptyList<Any>()) }
        route("GET", "/v2/subscription/list") { jsonResponse(emptyList<Any>()) }
    }

    /**
     * An account that can sign in with email and password. profile holds the profile fields the
     * API sends besides loginId and email ("emailHash", "contact", "addresses"); accesses names
     * the services granted; newsletters maps each newsletter to its subscription. Returns its loginId.
     */
    fun putAccount(
        email: String, password: String, profile: Map<String, Any?> = emptyMap(),
        accesses: List<String> = emptyList(), newsletters: Map<String, Boolean> = emptyMap(),
    ): String {
        val loginId = "${accounts.size + 1}"
        accounts += Account(email, password, loginId, profile, accesses, newsletters)
        return loginId
    }

    /**
     * Signs an account in on the service's sign-in web pages, which hand the app the session's
     * long-term token (the app's onboarding login link); returns it, or null for wrong credentials.
     */
    fun signInOnTheWeb(email: String, password: String): String? {
        val account = accounts.firstOrNull { it.email == email && it.password == password } ?: return null
        return UUID.randomUUID().toString().also { sessions[UUID.randomUUID().toString()] = Session(account, it) }
    }

    /**
     * Keeps the themes chosen on the recommendations server in the profile of the session of
     * [loginToken] (contact.freeData.thematique); returns a fresh long-term token of that session,
     * or null for an unknown token.
     */
    fun chooseThemes(loginToken: String, thematique: String): String? {
        val session = sessions[loginToken] ?: return null
        val contact = json(session.account.profile["contact"]) as? JsonObject ?: JsonObject(emptyMap())
        val freeData = contact["freeData"] as? JsonObject ?: JsonObject(emptyMap())
        session.account.profile = session.account.profile +
            ("contact" to JsonObject(contact + ("freeData" to JsonObject(freeData + ("thematique" to JsonPrimitive(thematique))))))
        return UUID.randomUUID().toString().also { sessions[loginToken] = Session(session.account, it) }
    }

    private fun signed(request: StubServer.Request): Boolean {
        val timestamp = request.header("X-Timestamp") ?: return false
        val digest = MessageDigest.getInstance("SHA-256").digest("$apiSecret;$timestamp;${request.body}".toByteArray())
        return request.header("X-Apikey") == apiKey && request.header("X-Signature") == Base64.getEncoder().encodeToString(digest)
    }

    private fun account(request: StubServer.Request) = accounts.firstOrNull { it.loginId == request.query["loginID"] }

    private fun login(request: StubServer.Request): StubServer.Response {
        val account = request.field("longTermToken")?.let { token -> sessions.values.firstOrNull { it.longTermToken == token }?.account }
            ?: accounts.firstOrNull { it.email == request.field("login") && it.password == request.field("password") }
            ?: return StubServer.Response.status(401)
        val loginToken = UUID.randomUUID().toString()
        val longTermToken = UUID.randomUUID().toString()
        sessions[loginToken] = Session(account, longTermToken)
        return jsonResponse(mapOf(
            "loginId" to account.loginId, "loginToken" to loginToken, "longTermToken" to longTermToken,
            "deviceId" to request.field("deviceID").orEmpty(), "deviceName" to request.field("deviceName").orEmpty(),
            "emailNotVerified" to false,
        ))
    }

    /** A token for a partner, signed with the API secret (HS256). */
    private fun jwt(loginId: String, partner: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val head = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString(json(mapOf("sub" to loginId, "aud" to partner, "iat" to System.currentTimeMillis() / 1000)).toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(apiSecret.toByteArray(), "HmacSHA256")) }
        return "$head.$payload.${encoder.encodeToString(mac.doFinal("$head.$payload".toByteArray()))}"
    }
}
