package be.misafen.library.core.access

import be.misafen.library.core.access.entity.AccessStatus
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import io.ktor.http.Cookie

/** Mediates a common access evaluator for all handlers through the use of AccessConsumer as unified protocol. */
class AccessMediator {
    private val consumers: MutableList<AccessConsumer> = mutableListOf()

    /**
     * The first consumer, in registration order, that reports a status wins; with none it is
     * ANONYMOUS.
     */
    val accessStatus: AccessStatus get() = consumers.firstNotNullOfOrNull { it.accessStatus } ?: AccessStatus.ANONYMOUS

    /**
     * True if any consumer grants access; false when no consumer is registered.
     */
    val hasValidAccess get() = consumers.map { it.hasValidAccess }.contains(true)

    val allServices: List<Service> get() = consumers.flatMap { it.allServices }

    // primitive contributor building
    fun add(consumer: AccessConsumer): AccessMediator {
        // Registration order sets priority for accessType and accessStatus.
        consumers.add(consumer)
        return this
    }

    suspend fun accessType(vararg input: Any?): AccessType {
        // ehh, what do i choose now? we just take the first, but this might be dangerous on the long run naturally
        val consumer = consumers.firstOrNull { it.shouldHandle(*input) } ?: return AccessType.OPEN
        // A matching consumer that answers null also yields OPEN, same as no match.
        return consumer.accessType(*input) ?: AccessType.OPEN
    }

    /**
     * Cookies from all consumers are joined in registration order; duplicates are kept.
     */
    val constantCookies: List<Cookie> get() = consumers.flatMap(AccessConsumer::constantCookies)

    fun cookiesFor(urlString: String) = consumers.flatMap { it.cookiesFor(urlString) }

    fun cookiesStageFor(urlString: String) = consumers.flatMap { it.cookiesStageFor(urlString) }
}
