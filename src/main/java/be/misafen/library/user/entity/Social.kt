/*
 * Lists the three social providers a SocialCredentials login can name.
 */
package be.misafen.library.user.entity

enum class Social {
    GOOGLE, APPLE, FACEBOOK
}
