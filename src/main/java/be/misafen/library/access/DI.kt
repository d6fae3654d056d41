/*
 * Defines the access DI module, which imports the mediator module once and shares one
 * AccessManager built from it.
 */
package be.misafen.library.access

import be.misafen.library.core.access.accessMediatorModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val accessModule = DI.Module("access") {

    importOnce(accessMediatorModule)

    bind<AccessManager>() with singleton {
        AccessManager(instance())
    }
}
