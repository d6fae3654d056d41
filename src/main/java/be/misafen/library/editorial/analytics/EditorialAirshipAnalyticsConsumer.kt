/*
 * Supplies the Airship-specific parameters for editorial analytics events. Each instance registers
 * itself with the mediator on construction; the mediator can then ask handle whether to accept an
 * event and call parameters to fill a map. The content object comes in the first input element,
 * and read counts and saved state come from the storage manager.
 */
package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.AirshipEventInterface
import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Video

class EditorialAirshipAnalyticsConsumer(
    analyticsMediator: AnalyticsMediator,
    private val articlesStorageManager: ArticlesStorageManager
) : AnalyticsConsumer {

    /**
     * Registration happens in the constructor, so every new instance is added to the mediator at
     * once.
     */
    init {
        analyticsMediator.add(this)
    }

    companion object {

        const val COUNT_READ_ARTICLES = "count_read_articles"
        const val USED_FEATURE = "used_feature"

        const val ARTICLE = "article"
        const val URL = "url"
        const val TITLE = "title"

        const val VIDEO = "video"
        const val TYPE = "type"

        const val ARTICLE_NAME = "article_name"
        const val ARTICLE_LINK = "article_link"
        const val ARTICLE_CATEGORY = "article_category"
        const val SAVED_FOR_LATER = "saved_for_later"
        const val PAID = "paid"
    }

    /**
     * Accepts any Airship event, including ones not listed in the when below, whose maps come back
     * unchanged.
     */
    override fun handle(event: EventInterface): Boolean = event is AirshipEventInterface

    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        // Events with no branch here, such as the used_feature ones, leave the map as received; in
        // every case the same map instance is filled and returned.
        when (event) {
            AirshipEvent.ARTICLE -> {
                // Nothing is added when input is null or empty, or its first element is not an
                // Article.
                if (input?.getOrNull(0) is Article) {
                    parameters[TITLE] = input?.get(0).let { (it as Article).title }
                    parameters[URL] = input?.get(0).let { (it as Article).url }
                }
            }

            AirshipEvent.VIDEO -> {
                if (input?.getOrNull(0) is Video) {
                    parameters[TITLE] = input.get(0).let { (it as Video).title }
                    parameters[URL] = input.get(0).let { (it as Video).url }
                }
            }

            // Needs no input; the count is read from storage when the event is handled.
            AirshipEvent.ATTRIBUTE_COUNT_READ_ARTICLE -> {
                parameters[COUNT_READ_ARTICLES] = articlesStorageManager.getCountReadArticles()
            }

            AirshipEvent.ARTICLE_SAVE -> {
                if (input?.getOrNull(0) is Article) {
                    parameters[ARTICLE_NAME] = input[0].let { (it as Article).title }
                    parameters[ARTICLE_LINK] = input[0].let { (it as Article).url }
                    // Save events use the article_* keys, while ARTICLE and VIDEO use title and
                    // url.
                    parameters[ARTICLE_CATEGORY] = input[0].let { (it as Article).breadcrumb }
                }
            }

            AirshipEvent.CONTENT_READ -> {

                // Branches on the runtime type of the first element; any other type, or no
                // element, adds nothing.
                when (input?.getOrNull(0)) {

                    is Article -> {
                        parameters[ARTICLE_NAME] = input[0].let { (it as Article).title }
                        parameters[ARTICLE_LINK] = input[0].let { (it as Article).url }
                        parameters[ARTICLE_CATEGORY] = input[0].let { (it as Article).breadcrumb }
                        parameters[TYPE] = ARTICLE
                        // True when storage already holds this article at the time of the call.
                        parameters[SAVED_FOR_LATER] =
                            input[0].let { articlesStorageManager.contains(it as Article) }
                        // Paid is the inverse of freeAccess, so freeAccess false gives paid true.
                        parameters[PAID] = input[0].let { !(it as Article).freeAccess }
                    }

                    is Video -> {
                        parameters[ARTICLE_NAME] = input[0].let { (it as Video).title }
                        parameters[ARTICLE_LINK] = input[0].let { (it as Video).url }
                        // Videos have no breadcrumb here, so the category comes from the second
                        // input element when the caller supplies one.
                        parameters[ARTICLE_CATEGORY] = input.getOrNull(1) ?: ""
                        parameters[TYPE] = VIDEO
                        // Videos are always reported as not saved and not paid.
                        parameters[SAVED_FOR_LATER] = false
                        parameters[PAID] = false
                    }
                }
            }
        }

        return parameters
    }
}
