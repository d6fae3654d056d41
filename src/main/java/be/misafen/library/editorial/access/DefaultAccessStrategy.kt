/*
 * Grants open access to free articles and otherwise asks the access mediator for the access
 * covering the news and light-ena services.
 */
package be.misafen.library.editorial.access

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.editorial.entity.Article

class DefaultAccessStrategy(private val accessMediator: AccessMediator) :
    AccessStrategy {

    override suspend fun accessType(article: Article): AccessType {
        // Free articles return before any mediator call.
        if (article.freeAccess) return AccessType.OPEN

        return accessMediator.accessType(
            EditorialAccessConsumer.SERVICE_NEWS, EditorialAccessConsumer.SERVICE_LIGHT_ENA
        )
    }
}
