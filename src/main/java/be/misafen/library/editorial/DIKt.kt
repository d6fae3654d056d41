@file:JvmName("DIKt")

package be.misafen.library.editorial

import be.misafen.library.editorial.access.EditorialAccessConsumer
import be.misafen.library.editorial.analytics.EditorialAirshipAnalyticsConsumer
import be.misafen.library.editorial.analytics.EditorialAnalyticsConsumer
import be.misafen.library.editorial.analytics.EditorialPianoAnalyticsConsumer
import be.misafen.library.editorial.urls.EditorialUrlsConsumer
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

private const val BASE_NAME = "editorial"
/**
 * These names all derive from BASE_NAME, so changing it renames every directory and preference
 * file and leaves data stored under the old names behind.
 */
private const val DIR_NAME_SAVED_ARTICLES = "${BASE_NAME}_saved_articles"
private const val CONF_NAME = "${BASE_NAME}_conf"
private const val PREF_NAME = "${BASE_NAME}_pref"
private const val PREF_NAME_ARTICLES_READ = "${BASE_NAME}_pref_articles_read"
private const val DIGITEKA_CONF_NAME = "digiteka_conf"
private const val CACHE_MAX_AGE = 180L

val editorialModule = DI.Module(BASE_NAME) {
}
/**
 * Every binding here is an eagerSingleton, so each consumer is built as soon as the container is
 * created rather than on first retrieval; everything it asks for must already be bound then.
 */
val editorialConsumersModule = DI.Module("$BASE_NAME-consumers") {
    bind<EditorialAccessConsumer>() with eagerSingleton {
        EditorialAccessConsumer(
            accessMediator = instance(),
            accessStrategy = instance(),
            config = instance(),
            devFlagManager = instance()
        )
    }
    bind<EditorialAnalyticsConsumer>() with eagerSingleton {
        EditorialAnalyticsConsumer(
            analyticsMediator = instance(),
            regionsManager = instance(),
            articlesStorageManager = instance()
        )
    }
    bind<EditorialPianoAnalyticsConsumer>() with eagerSingleton {
        EditorialPianoAnalyticsConsumer(
            mediator = instance(),
            regionsManager = instance(),
            storageManager = instance(),
            deviceUtils = instance(),
            userManager = instance()
        )
    }
    bind<EditorialAirshipAnalyticsConsumer>() with eagerSingleton {
        EditorialAirshipAnalyticsConsumer(
            analyticsMediator = instance(),
            articlesStorageManager = instance()
        )
    }
    // Built from the UrlsMediator and the EditorialConfig
    bind<EditorialUrlsConsumer>() with eagerSingleton {
        // Each instance() is resolved by the type of the parameter it fills.
        EditorialUrlsConsumer(instance(), instance())
    }
}
