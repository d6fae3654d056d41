/*
 * Registers a Kodein module that binds PushsManager as a singleton, resolving its two constructor
 * arguments from the container by type.
 */
package be.elletec.app.logic.push

import be.misafen.library.user.userModule

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Definition of dependencies for the push services.
 */
val pushsModule =
    DI.Module(name = "pushs") {
        // importOnce leaves userModule out if it is already imported into the same container.
        importOnce(userModule)

        bind<PushsManager>() with
            singleton {
                PushsManager(
                    instance(),
                    instance(),
                )
            }
    }
