package be.misafen.library.core.analytics

/**
 * This is a default class using the EventInterface.
 */
enum class FirebaseEvent(
    override val eventName: String,
    override val screenClass: String? = null
) : EventInterface {
    // Event with an empty name, used for user properties.
    USER_PROPERTIES(
        ""
    ),
}
