/*
 * Creates the editorial cache over a caches directory named editorial, together with the
 * container's device utilities and a fixed Long argument of 180.
 */
package be.misafen.library.editorial

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.CachesDirectory
import be.misafen.library.editorial.utils.EditorialCache
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object EditorialCacheFactory : (NoArgBindingDI<*>) -> EditorialCache {
    override fun invoke(di: NoArgBindingDI<*>): EditorialCache {
        val cachesDirectory = CachesDirectory("editorial")
        val deviceUtils = di.instance<DeviceUtilsInterface>()
        return EditorialCache(cachesDirectory, deviceUtils, 180L)
    }
}
