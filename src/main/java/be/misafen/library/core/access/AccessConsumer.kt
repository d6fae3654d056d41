/*
 * Declares what an access contributor supplies: shouldHandle decides whether it answers accessType
 * for a given input, alongside cookies, services and status.
 */
package be.misafen.library.core.access

import be.misafen.library.core.access.entity.AccessStatus
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import io.ktor.http.Cookie

interface AccessConsumer {
    suspend fun accessType(vararg input: Any?): AccessType?
    fun shouldHandle(vararg input: Any?): Boolean
    /**
     * Every default here contributes nothing, so an implementation overrides only what it
     * supplies.
     */
    val constantCookies: List<Cookie> get() = emptyList()
    fun cookiesFor(urlString: String): List<Cookie> = emptyList()
    fun cookiesStageFor(urlString: String): List<Cookie> = emptyList()
    val hasValidAccess: Boolean get() = false
    val allServices: List<Service> get() = emptyList()
    val accessStatus: AccessStatus? get() = null
}
