/*
 * Registers the user feature with Kodein through two modules: one whose bindings come from
 * userModuleInit, and one that binds five access and analytics consumers. Each consumer is an
 * eager singleton, so it is built when the container is created rather than on first lookup. Its
 * constructor arguments are looked up from the same container, so the mediators, UserManager,
 * UserConfig and DeviceUtilsInterface must be bound by the imported modules or container creation
 * fails.
 */
package be.misafen.library.user

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.user.access.UserAccessConsumer
import be.misafen.library.user.analytics.SubscriptionAnalyticsConsumer
import be.misafen.library.user.analytics.UserAirshipAnalyticsConsumer
import be.misafen.library.user.analytics.UserAnalyticsConsumer
import be.misafen.library.user.analytics.UserPianoAnalyticsConsumer
import be.misafen.library.user.entity.UserConfig

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

/**
 * Serves as the name of userModule and as the prefix of the consumers module name, which becomes
 * "user-consumers", so the two modules carry distinct names.
 */
private const val DIR_NAME = "user"

private const val PURCHASE_CONF_NAME = "purchase_conf"
private const val USER_CONF_NAME = "user_conf"

private const val PREF_NAME = "user_pref"

val userModule: DI.Module = DI.Module(DIR_NAME) { userModuleInit() }

val userConsumersModule: DI.Module = DI.Module("$DIR_NAME-consumers") {

    // Creates an Access Consumer for the User module
    bind<UserAccessConsumer>() with eagerSingleton {
        // Each instance() call infers the wanted binding from the declared variable type, so these
        // explicit types select what is retrieved.
        val mediator: AccessMediator = instance()
        val userManager: UserManager = instance()
        val userConfig: UserConfig = instance()
        val deviceUtils: DeviceUtilsInterface = instance()

        UserAccessConsumer(mediator, userManager, userConfig, deviceUtils)
    }

    // Creates an Analytics Consumer for the Subscription module
    bind<SubscriptionAnalyticsConsumer>() with eagerSingleton {
        val mediator: AnalyticsMediator = instance()

        SubscriptionAnalyticsConsumer(mediator)
    }

    // Creates an Analytics Consumer for the User module
    bind<UserAnalyticsConsumer>() with eagerSingleton {
        val mediator: AnalyticsMediator = instance()
        val deviceUtils: DeviceUtilsInterface = instance()
        val userManager: UserManager = instance()
        // Because UserAccessConsumer is bound as a singleton, this returns the same instance built
        // above rather than a new one.
        val userAccessConsumer: UserAccessConsumer = instance()

        UserAnalyticsConsumer(mediator, deviceUtils, userManager, userAccessConsumer)
    }

    // Creates an Analytics Consumer for Piano parts of the User module
    bind<UserPianoAnalyticsConsumer>() with eagerSingleton {
        val analyticsMediator: AnalyticsMediator = instance()
        // This is the only analytics consumer that takes both mediators; the others take only the
        // analytics one.
        val accessMediator: AccessMediator = instance()
        val userManager: UserManager = instance()

        UserPianoAnalyticsConsumer(analyticsMediator, accessMediator, userManager)
    }

    // Creates an Analytics Consumer for the User module related to Airship
    bind<UserAirshipAnalyticsConsumer>() with eagerSingleton {
        val mediator: AnalyticsMediator = instance()
        val userManager: UserManager = instance()

        UserAirshipAnalyticsConsumer(mediator, userManager)
    }
}
