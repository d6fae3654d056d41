/*
 * Registers itself with the analytics mediator when built and fills Piano page-view parameters,
 * but only for PianoEvent entries. For each such event it looks up the path and title by entry
 * name and cuts them to MAX_SIZE. It then maps the current access status to a member status label
 * and adds a fixed GTM tag.
 */
package be.misafen.library.analytics

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessStatus
import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.PianoConsts

/**
 * Page views of the generic screens for Piano: page and title from AnalyticsConsts, and the
 * member status as the access mediator reports it.
 */
class GenericPianoAnalyticsConsumer(
    analyticsMediator: AnalyticsMediator,
    private val accessMediator: AccessMediator
) : AnalyticsConsumer {

    init {
        // Registering in init means that constructing the consumer is what subscribes it.
        analyticsMediator.add(this)
    }

    override fun handle(event: EventInterface) = event is PianoEvent

    override fun parameters(event: EventInterface, parameters: MutableMap<String, Any>, input: List<Any?>?): MutableMap<String, Any> {
        // Any other kind of event gets the map back unchanged.
        val pianoEvent = event as? PianoEvent ?: return parameters
        AnalyticsConsts.eventPath[pianoEvent.name]?.let {
            // The same path value fills both PATH and PAGE. A name with no eventPath entry leaves
            // both keys out.
            parameters[AnalyticsConsumer.PATH] = it.take(AnalyticsConsumer.MAX_SIZE)
            parameters[PianoConsts.PAGE] = it.take(AnalyticsConsumer.MAX_SIZE)
        }
        AnalyticsConsts.eventTitle[pianoEvent.name]?.let { parameters[TITLE] = it.take(AnalyticsConsumer.MAX_SIZE) }
        // Used as an expression with no else, this when must cover every AccessStatus value, so a
        // new status needs a branch here. Both subscribed states report the same label.
        parameters[MEMBERSTATUSV2] = when (accessMediator.accessStatus) {
            AccessStatus.LOGGED_SUBSCRIBED, AccessStatus.ANONYMOUS_SUBSCRIBED -> "abonne"
            AccessStatus.LOGGED -> "sans_droit"
            AccessStatus.ANONYMOUS -> "anonyme"
        }
        parameters[PianoConsts.GTMTAG] = PianoConsts.GTMTAG_VALUE
        return parameters
    }

    companion object {
        const val TITLE = "titre"
        const val MEMBERSTATUSV2 = "memberstatusv2"
    }
}
