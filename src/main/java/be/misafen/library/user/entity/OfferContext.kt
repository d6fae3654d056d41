/*
 * Enumerates five offer contexts: article, newspaper, menu, upgrade and other.
 */
package be.misafen.library.user.entity

enum class OfferContext {
    ARTICLE,
    NEWSPAPER,
    MENU,
    UPGRADE,
    OTHER
}
