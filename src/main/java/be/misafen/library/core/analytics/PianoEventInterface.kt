package be.misafen.library.core.analytics

/**
 * Use this interface for page views to send to Piano.
 */
interface PianoEventInterface : EventInterface {
    /**
     * A human readable string describing the event name.
     */
    override val eventName: String
        get() = pianoName.string

    /**
     * The event_level_1 value in Piano.
     */
    val pageType: String?

    /**
     * Types of events defined by Piano.
     */
    val pianoName: PianoEventName

    /**
     * Defaults to the page type.
     */
    override val screenClass: String?
        get() = pageType
}
