package be.misafen.library.core.device

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * Binds [DeviceUtilsInterface] to a new [DeviceUtils] on each request. */

val deviceUtilsModule = DI.Module("deviceUtils") {
    // Fresh instances still share one UUID, because it is kept in preferences.
    bind<DeviceUtilsInterface>() with provider {
        DeviceUtils()
    }
}
