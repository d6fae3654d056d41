/*
 * Registers AccessMediator as a singleton, so every injection site shares one list of consumers.
 */
package be.misafen.library.core.access

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val accessMediatorModule = DI.Module("accessMediator") {
    bind<AccessMediator>() with singleton { AccessMediator() }
}
