/*
 * Checks the access decision for an article that needs one of several services, as the SSO user
 * module wires it. UserManager and AccessMediator come from one container. The test changes
 * UserManager.accesses and asks the mediator after each change, so the decision reflects the
 * manager's current access list on every call.
 */
package be.misafen.library.user.access

import be.misafen.library.analytics.analyticsModule
import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.user.UserInterface
import be.misafen.library.core.utils.application
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.rest.sso.userSSOModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserAccessConsumerTest {
    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun articleOpensOnlyWhenTheSsoAccessListHoldsOneOfItsServices() = runBlocking {
        // The modules as the app imports them; the consumers register with the mediator on creation.
        val di = DI {
            import(userSSOModule)
            import(analyticsModule)
        }
        val userManager: UserManager = di.direct.instance()
        val mediator: AccessMediator = di.direct.instance()
        // The UserInterface binding resolves to this same UserManager instance.
        assertSame(userManager, di.direct.instance<UserInterface>())
        // The article's services, spread into accessType as varargs.
        val article = arrayOf(Service.NEWS, Service.LIGHT_ENA)

        // No access list loaded yet.
        assertEquals(AccessType.PAY_WALL, mediator.accessType(*article))
        userManager.accesses = Accesses(listOf(Service.REPLICA), 0, 0, false)
        // REPLICA alone matches none of the article's services.
        assertEquals(AccessType.PAY_WALL, mediator.accessType(*article))
        userManager.accesses = Accesses(listOf(Service.REPLICA, Service.LIGHT_ENA), 0, 0, false)
        // LIGHT_ENA is in both lists, which is enough for OPEN; NEWS need not be held.
        assertEquals(AccessType.OPEN, mediator.accessType(*article))
    }
}
