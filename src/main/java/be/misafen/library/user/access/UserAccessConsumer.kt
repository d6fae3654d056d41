/*
 * Decides whether the current user may open content guarded by Service values, and builds the
 * cookies attached to requests. Creating an instance registers it with the AccessMediator.
 * accessType compares the requested services with the access list stored in UserManager.
 * hasValidAccess runs that check over the mediator's full service list, and accessStatus combines
 * the result with the login state. Both cookie methods scope their cookies to the host parsed from
 * the given URL.
 */
package be.misafen.library.user.access

import be.misafen.library.core.access.AccessConsumer
import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessStatus
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.URLUtils
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.UserConfig
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding

class UserAccessConsumer(private val accessMediator: AccessMediator, private val userManager: UserManager, private val config: UserConfig, private val deviceUtils: DeviceUtilsInterface): AccessConsumer {

    /**
     * Registration happens in the constructor, so every instance is added to the mediator as soon
     * as it is built.
     */
    init {
        accessMediator.add(this)
    }

    /**
     * Subscription is decided by hasValidAccess and login by userManager.isLogged, and each of
     * their four combinations maps to one status.
     */
    override val accessStatus: AccessStatus get() {
        return if (hasValidAccess) {
            if (userManager.isLogged) {
                AccessStatus.LOGGED_SUBSCRIBED
            } else {
                AccessStatus.ANONYMOUS_SUBSCRIBED
            }
        } else {
            if (userManager.isLogged) {
                AccessStatus.LOGGED
            } else {
                AccessStatus.ANONYMOUS
            }
        }
    }
    
    /**
     * True when the user holds at least one of the services known to the mediator.
     */
    override val hasValidAccess: Boolean get() {
        val accessType = accessType(accessMediator.allServices)
        return accessType == AccessType.OPEN
    }

    override fun shouldHandle(vararg input: Any?): Boolean {
        return input.firstOrNull() is Service
    }

    /**
     * The check runs only when the first argument is a Service. Non-Service entries further along
     * are dropped, and any other input, including an empty one, is treated as OPEN.
     */
    override suspend fun accessType(vararg input: Any?): AccessType {
        return if(input.firstOrNull() is Service) {
            accessType(input.mapNotNull { it as? Service })
        } else {
            AccessType.OPEN
        }
    }

    /**
     * Gives OPEN when at least one requested service is in the user's access list. For example,
     * the list {abo-app, news} and the request [replica, news] intersect on news, so the result is
     * OPEN. Null accesses, a null list or an empty request all give PAY_WALL.
     */
    fun accessType(services: List<Service>): AccessType {
        val accesses = userManager.accesses
        val accessList = accesses?.accessList
        val intersection = accessList?.intersect(services.toSet())
        return if (!intersection.isNullOrEmpty()) {
            AccessType.OPEN
        } else {
            AccessType.PAY_WALL
        }
    }

    override fun cookiesFor(urlString: String): List<Cookie>  {
        val cookies = mutableListOf<Cookie>()

        val host = URLUtils.host(urlString)

        // The externalId cookie carries the device's anonymous UUID and is added on every call.
        // The login-token cookie, named by the config, is added only when a login with a token
        // exists.
        host.let { cookies.add(Cookie("externalId", deviceUtils.anonymousUUID, domain = it)) }
        userManager.login?.loginToken?.let {
            cookies.add(
                Cookie(config.cookieNameLoginToken, it, domain = host)
            )
        }

        return cookies.toList()
    }

    /**
     * Returns an empty list when the config has no stage. The stage value is sent with RAW
     * encoding, so it is not encoded.
     */
    override fun cookiesStageFor(urlString: String): List<Cookie> {
        val cookies = mutableListOf<Cookie>()

        val host = URLUtils.host(urlString)

        config.cookieStage?.let {
            cookies.add(Cookie("test_stage", it, encoding = CookieEncoding.RAW, domain = host))
        }

        return cookies.toList()
    }
}
