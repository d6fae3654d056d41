/*
 * Provides a Kodein module that exposes the shared Logger object.
 */
package be.misafen.library.core.logger

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Logger DI module.
 */
val loggerModule = DI.Module(name = "logger") {
  // Every lookup yields the same Logger object.
  bind<Logger>() with singleton { Logger }
}
