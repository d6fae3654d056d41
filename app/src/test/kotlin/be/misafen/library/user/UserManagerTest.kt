package be.misafen.library.user

import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.device.DeviceUtils
import be.misafen.library.core.files.ContentsDirectory
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.utils.application
import be.misafen.library.user.entity.PurchaseConfig
import be.misafen.library.user.entity.TokenCredentials
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.sso.SSORestManager
import be.misafen.library.user.rest.sso.SignatureBuilder
import be.misafen.library.user.rest.sso.UserHttpClientInterface
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    /** What the SSO answered to each path, and the requests it received. */
    private val answers = mapOf(
        "/services/login" to """{"loginId":"42","loginToken":"token","longTermToken":"long","socialStatus":"linked"}""",
        "/v2/profile/" to """{"loginId":"42","emailHash":"hash","contact":{"firstName":"Ann"}}""",
        "/v2/service/access/list" to """{"accessList":{"news":true,"replica":false}}""",
        "/v2/federation/federation/user/42/purchase/list" to "[]",
        "/services/logout" to "{}"
    )
    private val requests = mutableListOf<String>()

    private val http = object : UserHttpClientInterface {
        override val client = HttpClient(MockEngine { request ->
            requests += "${request.url.encodedPath} ${(request.body as? TextContent)?.text.orEmpty()}".trim()
            respond(answers.getValue(request.url.encodedPath), headers = headersOf(HttpHeaders.ContentType, "application/json"))
        }) {
            install(ContentNegotiation) { json(JsonSerializer.json) }
            expectSuccess = true
        }
    }

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    private fun userManager(): UserManager {
        val config = UserConfig("http://localhost:8080", "http://localhost:8080", "key", "secret", "app", "federation", "unit", "loginToken")
        val prefs = Preferences("user_pref")
        val rest = SSORestManager(http, config, PurchaseConfig("android"), DeviceUtils(), SignatureBuilder(config, prefs, DeviceUtils()))
        return UserManager(rest, UserStorageManager(ContentsDirectory("user")), prefs)
    }

    @Test
    fun tokenLoginKeepsTheSessionInStorageUntilLogout() = runBlocking {
        val userManager = userManager()
        assertFalse(userManager.isLogged)

        userManager.login(TokenCredentials("long"))
        assertTrue(requests.first().endsWith(""""longTermToken":"long"}"""))
        // A manager built later over the same storage, as after a restart, finds the session.
        val restarted = userManager()
        assertTrue(restarted.isLogged)
        assertEquals("hash", restarted.profile?.emailHash)
        assertEquals(listOf(Service("news")), restarted.accesses?.accessList)

        userManager.logout()
        assertFalse(restarted.isLogged)
        assertEquals(null, restarted.accesses)
        assertEquals("""/services/logout {"loginToken":"token"}""", requests.last())
    }
}
