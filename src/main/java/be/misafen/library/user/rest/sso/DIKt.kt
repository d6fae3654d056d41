package be.misafen.library.user.rest.sso

import be.misafen.library.user.rest.UserRestManager
import be.misafen.library.user.userConsumersModule
import be.misafen.library.user.userModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * User SSO DI module.
 */
val userSSOModule = DI.Module(name = "user-sso") {

    // importOnce keeps userModule from being added a second time when another module in the same
    // container has already imported it.
    importOnce(userModule)

    // If interface binded as singleton, avoid specifying name when binding and fetching.
    bind<UserRestManager>() with singleton {
        // Each instance() is looked up by the constructor parameter's type, so a binding for every
        // parameter type must exist in this container.
        SSORestManager(instance(), instance(), instance(), instance(), instance())
    }

    importOnce(userConsumersModule)

}
