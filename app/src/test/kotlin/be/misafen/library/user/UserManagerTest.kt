/*
 * Checks UserManager, built from the SSO user and analytics modules, against an SSO stub that
 * holds one account. Each test gets its own stub server. start seeds the account using the apiKey
 * and apiSecret read from UserConfig, and stop closes the server. Managers from separate
 * containers share storage, so a login by one shows in another and a logout by one clears both.
 */
package be.misafen.library.user

import be.elletec.stubs.SsoApiStub
import be.elletec.stubs.StubServer
import be.misafen.library.analytics.analyticsModule
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.utils.application
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.sso.userSSOModule
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user manager as the app's modules build it, over the SSO stub the user_conf asset points at. */
@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    /**
     * Started at construction, one server per test instance, and closed in stop.
     */
    private val server = StubServer.start()

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
        // A separate container, used only to read the configured key and secret the stub account
        // is created with.
        val config = DI { import(userModule) }.direct.instance<UserConfig>()
        // Account data: an emailHash, a contact with a first name, and an access list with the one
        // service "news".
        SsoApiStub(server, config.apiKey, config.apiSecret).putAccount(
            "ann@example.org", "secret", mapOf("emailHash" to "hash", "contact" to mapOf("firstName" to "Ann")), listOf("news"),
        )
    }

    @After
    fun stop() = server.close()

    /** A new container reads the same storage, as after a restart. */
    private fun userManager(): UserManager = DI {
        import(userSSOModule)
        import(analyticsModule)
    }.direct.instance()

    @Test
    fun emailLoginKeepsTheSessionInStorageUntilLogout() = runBlocking {
        val userManager = userManager()
        assertFalse(userManager.isLogged)

        userManager.login(EmailCredentials("ann@example.org", "secret"))
        // A second manager from a new container, acting as the app after a restart.
        val restarted = userManager()
        assertTrue(restarted.isLogged)
        // The profile fields come from the account data; fullName is "Ann", built from firstName
        // alone.
        assertEquals("hash", restarted.profile?.emailHash)
        assertEquals("Ann", restarted.profile?.contact?.fullName)
        assertEquals(listOf(Service("news")), restarted.accesses?.accessList)

        userManager.logout()
        // Logging out through the first manager clears the second one too, so both read the same
        // stored session.
        assertFalse(restarted.isLogged)
        assertEquals(null, restarted.accesses)
        // The logout call is the last request the server saw.
        assertEquals("/services/logout", server.requests().last().path)
    }

    @Test
    fun wrongPasswordIsRefusedAndNoSessionIsKept() {
        // A refused login surfaces as the HTTP client's exception, not as a false result.
        val refused = assertThrows(ClientRequestException::class.java) {
            runBlocking { userManager().login(EmailCredentials("ann@example.org", "wrong")) }
        }
        assertEquals(401, refused.response.status.value)
        // A fresh manager finds no stored session after the refusal.
        assertFalse(userManager().isLogged)
    }
}
