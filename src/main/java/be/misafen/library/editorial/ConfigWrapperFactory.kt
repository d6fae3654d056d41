/*
 * Resolves the editorial config, the Digiteka config and the device utilities from the container
 * and combines them into one ConfigWrapper.
 */
package be.misafen.library.editorial

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.DigitekaConfig
import be.misafen.library.editorial.entity.EditorialConfig
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ConfigWrapperFactory : (NoArgBindingDI<*>) -> ConfigWrapper {
    override fun invoke(di: NoArgBindingDI<*>): ConfigWrapper {
        // All three dependencies come from the same container, so their binding scopes decide
        // whether this wrapper shares instances with other consumers.
        val ec = di.instance<EditorialConfig>()
        val dc = di.instance<DigitekaConfig>()
        val du = di.instance<DeviceUtilsInterface>()
        return ConfigWrapper(ec, dc, du)
    }
}
