package be.misafen.library.core.analytics

/**
 * Consumers run in the order added; each gets the map the previous one returned, so later
 * consumers can overwrite earlier keys.
 */
class AnalyticsMediator {
    /**
     * List of subscribed consumers.
     */
    private val consumers: MutableList<AnalyticsConsumer> = mutableListOf()

    /**
     * Add a AnalyticsConsumer class that will be called.
     *
     * @param consumer The AnalyticsConsumer class.
     * @return AnalyticsMediator
     */
    public fun add(consumer: AnalyticsConsumer): AnalyticsMediator {
        // Duplicates are kept, so a consumer added twice runs twice.
        consumers.add(consumer)
        return this
    }

    /**
     *  Add all values to the parameters map that will be used to set values in Analytics.
     */
    public fun parameters(event: EventInterface, vararg input: Any?):
            MutableMap<String, Any> = parametersInputList(event, mutableMapOf(), input.asList())

    /**
     * Add all values to the parameters map that will be used to set values in Analytics.
     */
    public fun parametersInputList(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>? = null
    ):
            MutableMap<String, Any> {
        var params = parameters

        // Find consumers that want to handle this event.
        val handlers = consumers.filter {
            // Every handle() check runs before any parameters() call, so this decision never sees
            // other consumers' writes.
            it.handle(event)
        }

        // Allow handlers to modify parameters.
        for (consumer in handlers) {
            // The returned map, possibly a new one, replaces params for the next consumer and the
            // caller.
            params = consumer.parameters(event, params, input)
        }

        // With no handling consumer the caller's map comes back unchanged.
        return params
    }
}
