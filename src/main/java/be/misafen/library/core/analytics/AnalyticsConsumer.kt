package be.misafen.library.core.analytics

/**
 *
 * These functions can be called by AnalyticsMediator.
 *
 * Before calling the parameters() function Analytics Mediator will loop through consumers and call
 * the handle() function.
 * This function will let Analytics Mediator know if AnalyticsConsumer handles the parameters of that
 * specific event.
 *
 */
interface AnalyticsConsumer {
    /**
     * Add or modify the parameters for the event.
     *
     * @param event The analytics event object.
     * @param parameters The parameter map to add or modify values.
     * @param input All values passed that are used by the specific tracker.
     */
    fun parameters(event: EventInterface, parameters: MutableMap<String, Any>, input: List<Any?>?):
            MutableMap<String, Any>


    /**
     * Check if this consumer handles the analytics event.
     */
    fun handle(event: EventInterface): Boolean

    /**
     * Keys shared by every consumer so they write the same parameter names into one map.
     * AnalyticsMediator never reads MAX_SIZE; any length limit is left to the consumers.
     */
    companion object {
        /**
         * Maximum size of a value.
         */
        public const val MAX_SIZE = 100

        // Screen view event.
        const val SCREEN_VIEW = "misafen_screen_view"

        // Event parameters.
        const val SCREEN_CLASS = "screen_class"
        const val PATH = "path"
        const val TITLE = "title"
    }
}
