/*
 * Kodein type token for DeviceUtilsInterface, built by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.core.device.DeviceUtilsInterface
import org.kodein.type.TypeReference

class UserConfigDeviceUtilsType : TypeReference<DeviceUtilsInterface>()
