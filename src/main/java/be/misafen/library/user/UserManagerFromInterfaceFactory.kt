package be.misafen.library.user

import be.misafen.library.core.user.UserInterface
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * A small factory to return an instance of [UserManager] out of a [UserInterface].
 */
object UserManagerFromInterfaceFactory : (NoArgBindingDI<*>) -> UserManager {
    /**
     * This throws ClassCastException when UserInterface is bound to any implementation other than
     * UserManager.
     */
    override fun invoke(di: NoArgBindingDI<*>): UserManager {
        val userInterface: UserInterface = di.instance()

        // The bound UserInterface is expected to be a UserManager
        return userInterface as UserManager
    }
}
