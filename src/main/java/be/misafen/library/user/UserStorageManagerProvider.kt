/*
 * Creates a UserStorageManager on each call, passing it a ContentsDirectory constructed with the
 * name "user".
 */
package be.misafen.library.user

import be.misafen.library.core.files.ContentsDirectory
import org.kodein.di.bindings.NoArgBindingDI

internal object UserStorageManagerProvider : (NoArgBindingDI<*>) -> UserStorageManager {

    override fun invoke(singleton: NoArgBindingDI<*>): UserStorageManager = UserStorageManager(
        ContentsDirectory("user")
    )
}
