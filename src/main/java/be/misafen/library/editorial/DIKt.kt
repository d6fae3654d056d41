/*
 * Wires the editorial library into the Kodein container. One module binds the configuration,
 * storage, REST and manager singletons, each built lazily on first request. A second module
 * imports the first and adds consumer objects for access, analytics and URLs, which are built as
 * soon as the container is. Bindings are resolved by type, so every instance() call takes whatever
 * the container holds for the needed parameter type.
 */
@file:JvmName("DIKt")

package be.misafen.library.editorial

import be.misafen.library.core.access.accessMediatorModule
import be.misafen.library.core.analytics.analyticsMediatorModule
import be.misafen.library.core.config.ConfigProvider
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.network.cookiesModule
import be.misafen.library.core.prefs.preferencesModule
import be.misafen.library.core.urls.urlsMediatorModule
import be.misafen.library.editorial.access.AccessStrategy
import be.misafen.library.editorial.access.EditorialAccessConsumer
import be.misafen.library.editorial.analytics.EditorialAirshipAnalyticsConsumer
import be.misafen.library.editorial.analytics.EditorialAnalyticsConsumer
import be.misafen.library.editorial.analytics.EditorialPianoAnalyticsConsumer
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.DigitekaConfig
import be.misafen.library.editorial.entity.EditorialConfig
import be.misafen.library.editorial.entity.municipalities.MunicipalitiesConfig
import be.misafen.library.editorial.rest.EditorialHttpClient
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.rest.dpi.DPIRestManager
import be.misafen.library.editorial.urls.EditorialUrlsConsumer
import be.misafen.library.editorial.utils.EditorialCache
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * BASE_NAME is both the module's name and the prefix of the derived names: CONF_NAME becomes
 * "editorial_conf", and the consumers module is named "editorial-consumers".
 */
private const val BASE_NAME = "editorial"
private const val DIR_NAME_SAVED_ARTICLES = "${BASE_NAME}_saved_articles"
private const val CONF_NAME = "${BASE_NAME}_conf"
private const val PREF_NAME = "${BASE_NAME}_pref"
private const val PREF_NAME_ARTICLES_READ = "${BASE_NAME}_pref_articles_read"
private const val DIGITEKA_CONF_NAME = "digiteka_conf"
private const val CACHE_MAX_AGE = 180L

/**
 * The editorial library: its configuration (editorial_conf, digiteka_conf, with their "_stage"
 * files under STAGE_EDITORIAL), its managers and its REST client, with the core modules they use.
 */
val editorialModule = DI.Module(BASE_NAME) {
    // importOnce skips a module that is already imported. This lets several library modules share
    // these core modules without Kodein rejecting the duplicate import.
    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)
    importOnce(preferencesModule)
    importOnce(accessMediatorModule)
    importOnce(cookiesModule)
    importOnce(urlsMediatorModule)

    bind<EditorialConfig>() with singleton {
        // The two instance() arguments are resolved by ConfigProvider.make's parameter types. The
        // config is read once, on first request, and then cached for the container's lifetime.
        ConfigProvider.make<EditorialConfig>(CONF_NAME, instance(), instance(), DevFlag.STAGE_EDITORIAL)
    }
    // Resolving MunicipalitiesConfig first builds EditorialConfig and then wraps its
    // municipalities section.
    bind<MunicipalitiesConfig>() with singleton { MunicipalitiesConfig(instance<EditorialConfig>().municipalities) }
    bind<DigitekaConfig>() with singleton(creator = DigitekaConfigFactory)
    bind<ConfigWrapper>() with singleton(creator = ConfigWrapperFactory)
    bind<EditorialCache>() with singleton(creator = EditorialCacheFactory)
    bind<EditorialHttpClient>() with singleton(creator = EditorialHttpClientFactory)
    // Anything that asks for EditorialRestManager receives a DPIRestManager. Both of its arguments
    // come from this container.
    bind<EditorialRestManager>() with singleton { DPIRestManager(instance(), instance()) }
    bind<RegionsManager>() with singleton(creator = RegionsManagerFactory)
    bind<ArticlesStorageManager>() with singleton(creator = ArticlesStorageManagerFactory)
    bind<EditorialManager>() with singleton(creator = EditorialManagerProvider())
    bind<AccessStrategy>() with singleton(creator = DefaultAccessStrategyProvider())
}
val editorialConsumersModule = DI.Module("$BASE_NAME-consumers") {
    // Importing editorialModule here means that installing only this module still brings in every
    // editorial binding.
    importOnce(editorialModule)
    importOnce(analyticsMediatorModule)
    // With eagerSingleton, each consumer is built when the container is created, even though
    // nothing requests it. A missing binding for any constructor argument therefore fails at
    // startup, not on first use.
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
    // The Piano consumer takes the same regions and storage managers as the generic analytics
    // consumer, plus device utilities and a user manager that must also be bound in the container.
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
        EditorialUrlsConsumer(instance(), instance())
    }
}
