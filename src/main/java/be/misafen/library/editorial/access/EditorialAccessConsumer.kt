/*
 * Registers itself with the access mediator on construction and answers queries whose first
 * argument is an Article, delegating that decision to the injected strategy. It also lists the
 * three editorial services and, only while the stage dev flag is enabled, a raw stage cookie built
 * from the editorial config.
 */
package be.misafen.library.editorial.access

import be.misafen.library.core.access.AccessConsumer
import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.ConfigWrapper

import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding

class EditorialAccessConsumer(
    accessMediator: AccessMediator,
    private val accessStrategy: AccessStrategy,
    private val config: ConfigWrapper,
    private val devFlagManager: DevFlagsManager
) :
    AccessConsumer {

    init {
        // Registration is a side effect of construction, so creating the instance is the only
        // setup step.
        accessMediator.add(this)
    }

    override val allServices: List<Service> get() =
        listOf(SERVICE_NEWS, SERVICE_LIGHT_ENA, SERVICE_NEWS_SPORT)

    override fun shouldHandle(vararg input: Any?): Boolean {
        return input.firstOrNull() is Article
    }

    override suspend fun accessType(vararg input: Any?): AccessType {
        // Any first argument that is not an Article, including null or an empty argument list,
        // yields OPEN.
        return when (val article = input.firstOrNull()) {
            is Article -> accessStrategy.accessType(article)
            else -> AccessType.OPEN
        }
    }

    /**
     * This list is rebuilt on every read, so toggling the dev flag takes effect without recreating
     * the consumer, and it is empty while the flag is off.
     */
    override val constantCookies: List<Cookie> get() {
        val stageCookies = mutableListOf<Cookie>()

        if (
            devFlagManager.isEnabled(DevFlag.STAGE_EDITORIAL)
        ) {
            stageCookies.add(
                Cookie(
                    name = cookie_key,
                    value = config.editorial.cookieStage ?: "",
                    encoding = CookieEncoding.RAW,
                    domain = config.editorial.domain ?: "",
                )
            )
        }

        return stageCookies
    }

    companion object {
        private const val cookie_key = "test_stage"
        val SERVICE_NEWS = Service("news")
        val SERVICE_NEWS_SPORT = Service("news-sports")
        val SERVICE_LIGHT_ENA = Service("light-ena")
    }
}
