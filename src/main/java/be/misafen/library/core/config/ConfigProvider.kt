/*
 * Loads a JSON config file through deviceUtils and decodes it into T. When the dev flag is on,
 * "<name>_stage.json" is tried first, and a null result or any exception there falls back to
 * "<name>.json". If no content is found, the error is logged and a Throwable is thrown. A JSON
 * null also fails, through the non-null assertion.
 */
package be.misafen.library.core.config

import be.misafen.library.core.dev.DevFlagInterface
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger

import kotlinx.serialization.decodeFromString

object ConfigProvider {
    inline fun <reified T> make(name: String, deviceUtils: DeviceUtilsInterface, devFlagsManager: DevFlagsManager, devFlag: DevFlagInterface): T {
        val fileContents =
            when {
                devFlagsManager.isEnabled(devFlag) -> (try { deviceUtils.contentOfFile("${name}_stage", "json") } catch (e: Exception) { null }) ?: deviceUtils.contentOfFile("${name}", "json")
                else -> deviceUtils.contentOfFile("${name}", "json")
            }
                ?: run {
                    val errorMessage = "Could not load content of file: $name.json"
                    Logger.e(errorMessage)
                    throw Throwable(errorMessage)
                }

        return JsonByteSerializer.json.decodeFromString<T?>(fileContents.decodeToString())!!
    }
}
