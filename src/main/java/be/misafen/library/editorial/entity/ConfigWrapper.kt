/*
 * Bundles the editorial and digiteka configs with a device-utils instance into one serializable
 * value.
 */
package be.misafen.library.editorial.entity

import be.misafen.library.core.device.DeviceUtilsInterface
import kotlinx.serialization.Serializable

@Serializable
data class ConfigWrapper(
    val editorial: EditorialConfig,
    val digiteka: DigitekaConfig,
    val deviceUtils: DeviceUtilsInterface,
)
