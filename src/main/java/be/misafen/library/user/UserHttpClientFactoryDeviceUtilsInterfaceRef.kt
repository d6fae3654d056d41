/*
 * Subclasses TypeReference so that the DeviceUtilsInterface type argument survives erasure and can
 * be read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserHttpClientFactoryDeviceUtilsInterfaceRef:
    TypeReference<be.misafen.library.core.device.DeviceUtilsInterface>()
