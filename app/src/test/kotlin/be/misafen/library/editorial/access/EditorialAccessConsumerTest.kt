/*
 * Drives EditorialAccessConsumer through an AccessMediator to check which wall an article meets
 * under DefaultAccessStrategy and RegisterWallAccessStrategy, and which constant cookies the
 * mediator exposes. mediator() registers the editorial consumer and then a fake subscription
 * consumer on the same mediator. The strategy factory receives that mediator, so a strategy can
 * ask it about services. The fake consumer answers OPEN only for the services it was given, and
 * the fake user grants one access name on chosen URLs. Config and dev flags, backed by
 * dev_flags_pref, are rebuilt before each test.
 */
package be.misafen.library.editorial.access

import be.misafen.library.core.access.AccessConsumer
import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtils
import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.user.UserInterface
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.DigitekaConfig
import be.misafen.library.editorial.entity.EditorialConfig
import be.misafen.library.editorial.entity.Region
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditorialAccessConsumerTest {

    /** Answers for the subscription services, as the user library does. */
    private class Subscriptions(mediator: AccessMediator, var services: List<Service>) : AccessConsumer {
        /**
         * Registering in init means building the object is enough for the mediator to consult it;
         * mediator() never keeps the reference.
         */
        init {
            mediator.add(this)
        }

        /**
         * Claims only calls whose first argument is a Service; calls that start with an Article
         * are left to the other consumer.
         */
        override fun shouldHandle(vararg input: Any?) = input.firstOrNull() is Service

        /**
         * OPEN when any argument is one of the given services, otherwise PAY_WALL; with the empty
         * default list every service is walled.
         */
        override suspend fun accessType(vararg input: Any?) =
            if (input.any { it in services }) AccessType.OPEN else AccessType.PAY_WALL
    }

    /**
     * A fixed user: login and email state are constructor values, and loadUserInfo does nothing.
     */
    private class User(
        override val isLogged: Boolean,
        override val shouldVerifyEmail: Boolean = false,
        val freeUrls: List<String> = emptyList(),
    ) : UserInterface {
        /**
         * Grants access only for the access name "ena-gratuit", and only to URLs listed in
         * freeUrls.
         */
        override suspend fun hasAccess(resource: String, accessName: String) =
            accessName == "ena-gratuit" && resource in freeUrls

        override suspend fun loadUserInfo(loginId: String, accessToken: String) = Unit
    }

    /**
     * The two articles differ in freeAccess, which is what each strategy judges them by.
     */
    private val free = Article(id = "1", url = "https://site.example/1", freeAccess = true)
    private val paid = Article(id = "2", url = "https://site.example/2", freeAccess = false)
    private lateinit var devFlags: DevFlagsManager
    private lateinit var config: ConfigWrapper

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
        devFlags = DevFlagsManager(Preferences("dev_flags_pref"))
        val editorial = EditorialConfig(Region("main", baseUrl = "http://localhost/"), domain = "localhost", cookieStage = "1")
        config = ConfigWrapper(editorial, DigitekaConfig("http://localhost/"), DeviceUtils())
    }

    /**
     * The strategy is passed as a factory because it needs the mediator under construction, for
     * example ::DefaultAccessStrategy.
     */
    private fun mediator(strategy: (AccessMediator) -> AccessStrategy, services: List<Service> = emptyList()) =
        AccessMediator().also {
            EditorialAccessConsumer(it, strategy(it), config, devFlags)
            Subscriptions(it, services)
        }

    @Test
    fun defaultStrategyOpensFreeArticlesAndPaidOnesToSubscribers() = runBlocking {
        val anonymous = mediator(::DefaultAccessStrategy)
        assertEquals(AccessType.OPEN, anonymous.accessType(free))
        assertEquals(AccessType.PAY_WALL, anonymous.accessType(paid))
        // Giving the fake consumer SERVICE_LIGHT_ENA opens the paid article, so the default
        // strategy settles paid articles by asking the mediator about that service.
        val subscriber = mediator(::DefaultAccessStrategy, listOf(EditorialAccessConsumer.SERVICE_LIGHT_ENA))
        assertEquals(AccessType.OPEN, subscriber.accessType(paid))
    }

    @Test
    fun registerWallStopsAnonymousReadersAndUnverifiedUsers() = runBlocking {
        // The user is captured by the strategy factory; each call builds a new mediator.
        fun with(user: User) = mediator({ RegisterWallAccessStrategy(it, user) })

        assertEquals(AccessType.REGISTER_WALL, with(User(isLogged = false)).accessType(free))
        // An anonymous reader still gets a paid article when hasAccess grants its URL, so that
        // check comes before the register wall.
        assertEquals(AccessType.OPEN, with(User(isLogged = false, freeUrls = listOf(paid.url))).accessType(paid))
        // An unverified email comes first, even for a free article.
        assertEquals(AccessType.USER_INVALID, with(User(isLogged = true, shouldVerifyEmail = true)).accessType(free))
        assertEquals(AccessType.OPEN, with(User(isLogged = true)).accessType(free))
        // A verified, logged-in user on a paid article falls through to PAY_WALL, because no
        // subscription services are given here.
        assertEquals(AccessType.PAY_WALL, with(User(isLogged = true)).accessType(paid))
    }

    @Test
    fun stageCookieOnlyInStageMode() {
        val mediator = mediator(::DefaultAccessStrategy)
        assertEquals(emptyList<String>(), mediator.constantCookies.map { it.name })
        // The flag is read when constantCookies is accessed, not when the consumer was built: the
        // same mediator now returns a cookie whose value comes from cookieStage.
        devFlags.updateFlag(DevFlag.STAGE_EDITORIAL, true)
        assertEquals(listOf("test_stage" to "1"), mediator.constantCookies.map { it.name to it.value })
    }
}
