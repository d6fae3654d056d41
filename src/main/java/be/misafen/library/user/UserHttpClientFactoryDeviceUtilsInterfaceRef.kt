package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Captures DeviceUtilsInterface in the generic superclass so the type can be read at runtime.
 */
public class UserHttpClientFactoryDeviceUtilsInterfaceRef:
    TypeReference<be.misafen.library.core.device.DeviceUtilsInterface>()
