/*
 * Provides a Kodein module that binds AnalyticsMediator as a singleton, so everything injected
 * from one container shares a single consumer list.
 */
@file:JvmName("DIKt")

package be.misafen.library.core.analytics

import org.kodein.di.*

/**
 * Set up AnalyticsMediator instance.
 */
val analyticsMediatorModule = org.kodein.di.DI.Module(name = "analyticsMediator") {
    bind<AnalyticsMediator>() with singleton { AnalyticsMediator() }
}
