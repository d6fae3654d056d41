package be.misafen.library.editorial.analytics.gemius

import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionDetails

/**
 * Adds the page and the script identifier to Gemius page views. It registers itself with the
 * mediator as soon as it is constructed.
 */
class EditorialGemiusAnalyticsConsumer(
    mediator: AnalyticsMediator,
    private val config: GemiusConfig,
) : AnalyticsConsumer {

    init {
        mediator.add(this)
    }

    override fun handle(event: EventInterface) = event is GemiusEvent

    /**
     * An article or section details as first input gives its own path and title; other events
     * report their fixed path.
     */
    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        parameters[IDENTIFIER] = config.identifier
        parameters[PAGE] = (event as GemiusEvent).path
        when (val item = input?.firstOrNull()) {
            is Article -> {
                parameters[PAGE] = URLUtils.relativePath(item.url).take(AnalyticsConsumer.MAX_SIZE)
                parameters[AnalyticsConsumer.TITLE] = item.title.take(AnalyticsConsumer.MAX_SIZE)
            }
            is SectionDetails -> {
                parameters[PAGE] = URLUtils.relativePath(item.link).take(AnalyticsConsumer.MAX_SIZE)
                parameters[AnalyticsConsumer.TITLE] = item.title.take(AnalyticsConsumer.MAX_SIZE)
            }
        }
        return parameters
    }

    private companion object {
        const val IDENTIFIER = "identifier"
        const val PAGE = "page"
    }
}
