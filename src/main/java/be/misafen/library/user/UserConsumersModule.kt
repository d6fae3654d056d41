/*
 * Registers five user consumers as Kodein eager singletons, so each is constructed when the
 * container is built, not on first retrieval. Every constructor argument comes from instance(),
 * which resolves the binding matching that parameter's declared type, so each needed type must be
 * bound somewhere in the container or construction fails.
 */
package be.misafen.library.user

import be.misafen.library.user.access.UserAccessConsumer
import be.misafen.library.user.analytics.SubscriptionAnalyticsConsumer
import be.misafen.library.user.analytics.UserAirshipAnalyticsConsumer
import be.misafen.library.user.analytics.UserAnalyticsConsumer
import be.misafen.library.user.analytics.UserPianoAnalyticsConsumer
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

internal object UserConsumersModule : (DI.Builder) -> Unit {

    override operator fun invoke(builder: DI.Builder) = with(builder) {
        bind<UserAccessConsumer>() with eagerSingleton {
            UserAccessConsumer(
                accessMediator = instance(),
                config = instance(),
                userManager = instance(),
                deviceUtils = instance()
            )
        }

        bind<SubscriptionAnalyticsConsumer>() with eagerSingleton {
            SubscriptionAnalyticsConsumer(
                analyticsMediator = instance()
            )
        }

        // Its userAccessConsumer argument resolves to the UserAccessConsumer singleton bound
        // above, so both consumers share that one instance.
        bind<UserAnalyticsConsumer>() with eagerSingleton {
            UserAnalyticsConsumer(
                userManager = instance(),
                analyticsMediator = instance(),
                deviceUtils = instance(),
                userAccessConsumer = instance()
            )
        }

        bind<UserPianoAnalyticsConsumer>() with eagerSingleton {
            UserPianoAnalyticsConsumer(
                userManager = instance(),
                analyticsMediator = instance(),
                accessMediator = instance()
            )
        }

        bind<UserAirshipAnalyticsConsumer>() with eagerSingleton {
            UserAirshipAnalyticsConsumer(
                analyticsMediator = instance(),
                userManager = instance()
            )
        }
    }
}
