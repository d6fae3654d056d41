package be.misafen.library.user

import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.user.rest.UserRestManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * A small factory to return an instance of [UserManager].
 */
object UserManagerFactory : (NoArgBindingDI<*>) -> UserManager {
    /**
     * The rest manager, storage manager and preferences must all be bound, or Kodein throws before
     * UserManager is built.
     */
    override fun invoke(di: NoArgBindingDI<*>): UserManager {
        val userRestManager: UserRestManager = di.instance()
        val userStorageManager: UserStorageManager = di.instance()
        // "user_pref" is passed as the binding argument, not as a tag
        val prefs: PreferencesInterface = di.instance(arg = "user_pref")

        // The arguments are positional, so their order must follow the UserManager constructor.
        return UserManager(
            userRestManager,
            userStorageManager,
            prefs
        )
    }
}
