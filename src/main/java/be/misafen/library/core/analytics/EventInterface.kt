package be.misafen.library.core.analytics

/**
 * Interface for any analytics event we want to send.
 */
interface EventInterface {
    /** The event name. */
    val eventName: String

    /** Screen class of the event, if any. */
    val screenClass: String?
}
