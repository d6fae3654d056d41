/*
 * Maps an article to the access type its reader gets, through a suspending call.
 */
package be.misafen.library.editorial.access

import be.misafen.library.core.access.entity.AccessType
import be.misafen.library.editorial.entity.Article

interface AccessStrategy {
    suspend fun accessType(article: Article): AccessType
}
