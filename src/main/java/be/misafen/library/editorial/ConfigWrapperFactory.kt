package be.misafen.library.editorial

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.DigitekaConfig
import be.misafen.library.editorial.entity.EditorialConfig
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ConfigWrapperFactory : (NoArgBindingDI<*>) -> ConfigWrapper {
    override fun invoke(di: NoArgBindingDI<*>): ConfigWrapper {
        // The cast requires a DirectDIAware binding context and throws ClassCastException
        // otherwise.
        val directDIAware = di as DirectDIAware
        val ec = directDIAware.instance<EditorialConfig>()
        val dc = directDIAware.instance<DigitekaConfig>()
        val du = directDIAware.instance<DeviceUtilsInterface>()
        // Resolving this wrapper also resolves DigitekaConfig, so any failure there fails this
        // resolution as well.
        return ConfigWrapper(ec, dc, du)
    }
}
