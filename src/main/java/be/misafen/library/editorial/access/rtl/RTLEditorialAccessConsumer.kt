/*
 * Joins the access mediator on construction and claims requests whose first argument is an
 * Article, while declaring no services and no cookies.
 */
package be.misafen.library.editorial.access.rtl

import be.misafen.library.core.access.AccessConsumer
import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.access.entity.Service
import be.misafen.library.editorial.entity.Article

import io.ktor.http.Cookie

/**
 * Treats every article as open access.
 */
class RTLEditorialAccessConsumer(accessMediator: AccessMediator) :
    AccessConsumer {

    init {
        accessMediator.add(this)
    }

    override val allServices: List<Service> get() {
        return emptyList()
    }

    override fun shouldHandle(vararg input: Any?): Boolean {
        return input.firstOrNull() is Article
    }

    /**
     * Answers OPEN regardless of input, so a non-Article request that reaches this consumer is
     * also open.
     */
    override suspend fun accessType(vararg input: Any?): AccessType {
        return AccessType.OPEN
    }

    override val constantCookies: List<Cookie> get() {
        return emptyList()
    }
}
