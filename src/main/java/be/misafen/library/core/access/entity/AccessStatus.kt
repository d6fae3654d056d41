/*
 * Access levels; AccessMediator falls back to ANONYMOUS when no consumer reports a status.
 */
package be.misafen.library.core.access.entity

enum class AccessStatus {
    ANONYMOUS, ANONYMOUS_SUBSCRIBED, LOGGED, LOGGED_SUBSCRIBED
}
