/*
 * Decides article access behind a register wall, splitting on whether the user is logged in;
 * logged-in users defer to the access mediator for paid articles.
 */
package be.misafen.library.editorial.access

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.core.user.UserInterface
import be.misafen.library.editorial.entity.Article

class RegisterWallAccessStrategy(
    private val accessMediator: AccessMediator,
    private val userInterface: UserInterface,
) :
    AccessStrategy {

    init {
        accessMediator.toString()
    }

    override suspend fun accessType(article: Article): AccessType {
        return if (userInterface.isLogged) {
            // Order matters: an unverified account gets USER_INVALID even on a free article.
            when {
                // Si l'utilisateur n'a pas vérifié son compte :
                userInterface.shouldVerifyEmail -> AccessType.USER_INVALID

                article.freeAccess -> AccessType.OPEN

                else -> accessMediator.accessType(
                    EditorialAccessConsumer.SERVICE_NEWS,
                    EditorialAccessConsumer.SERVICE_LIGHT_ENA
                )
            }
        } else {
            // Anonymous readers get OPEN only when hasAccess accepts this URL with the
            // "ena-gratuit" key; otherwise they get REGISTER_WALL.
            val hadAccess = userInterface.hasAccess(article.url, "ena-gratuit")
            if (hadAccess) return AccessType.OPEN
            AccessType.REGISTER_WALL
        }
    }
}
