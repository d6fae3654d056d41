/*
 * Binds one shared Tracker, built with the AnalyticsManager the container supplies once the
 * analytics module is imported.
 */
package be.elletec.app.logic.analytic

import be.misafen.library.analytics.analyticsModule

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun trackerModule() = DI.Module("tracker") {

    importOnce(analyticsModule)

    bind<Tracker>() with singleton { Tracker(instance()) }
}
