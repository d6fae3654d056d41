package be.misafen.library.core.analytics

/**
 * Use this interface for non-user actions on Airship we want to send to analytics.
 */
interface AirshipEventInterface : EventInterface {
    /**
     * An action in Airship.
     */
    val group: String?

    /**
     * Defaults to the group.
     */
    override val screenClass: String?
        get() = group
}
