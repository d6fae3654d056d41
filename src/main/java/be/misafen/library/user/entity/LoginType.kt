/*
 * Enumerates three login kinds, with entries and ordinals in the order EMAIL, SOCIAL, TOKEN.
 */
package be.misafen.library.user.entity

enum class LoginType {
    EMAIL,
    SOCIAL,
    TOKEN,
}
