/*
 * Builds the Kodein analytics module. It imports the mediator module once and binds a lazily
 * created AnalyticsManager. It also binds two consumers that are created eagerly when the
 * container starts.
 */
package be.misafen.library.analytics

import be.misafen.library.core.analytics.analyticsMediatorModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import org.kodein.di.singleton

val analyticsModule: DI.Module = DI.Module("analytics") {

    // importOnce skips these bindings if the mediator module was already imported elsewhere.
    importOnce(analyticsMediatorModule)

    bind<AnalyticsManager>() with singleton {
        AnalyticsManager(instance())
    }

    // Singletons created eagerly, to be registered with the event mediator.

    bind<GenericFirebaseAnalyticsConsumer>() with eagerSingleton {
        // instance() supplies the AnalyticsMediator, and the consumer's init block registers
        // itself with it.
        GenericFirebaseAnalyticsConsumer(instance())
    }

    bind<GenericPianoAnalyticsConsumer>() with eagerSingleton {
        GenericPianoAnalyticsConsumer(instance(),instance())
    }
}
