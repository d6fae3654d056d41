/*
 * Loads the Digiteka configuration from a bundled JSON file read through the device utilities,
 * picking a stage variant when the STAGE_EDITORIAL dev flag is on, and decodes it with the shared
 * JSON serializer.
 */
package be.misafen.library.editorial

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.DigitekaConfig
import kotlinx.serialization.decodeFromString
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object DigitekaConfigFactory : (NoArgBindingDI<*>) -> DigitekaConfig {
    override fun invoke(di: NoArgBindingDI<*>): DigitekaConfig {
        val du = di.instance<DeviceUtilsInterface>()
        val devFlagsManager = di.instance<DevFlagsManager>()
        // The stage file is used when the dev flag is on; otherwise, or when it is missing, the regular file is read
        var str = if (devFlagsManager.isEnabled(DevFlag.STAGE_EDITORIAL)) du.contentOfFile("digiteka_conf_stage", "json")?.toString(Charsets.UTF_8) else null
        if (str == null) {
            str = du.contentOfFile("digiteka_conf", "json")?.toString(Charsets.UTF_8)
        }
        // When neither file gives any bytes, the error is logged and a plain Throwable is thrown,
        // so whatever resolves this binding gets no config.
        if (str == null) {
            val error = "Could not load content of file: digiteka_conf.json"
            Logger.e(error)
            throw Throwable(error)
        } else {
            // Decoding targets a nullable type and then asserts non-null, so a JSON literal null
            // ends in a NullPointerException, while malformed JSON fails inside the decoder.
            return JsonByteSerializer.json.decodeFromString<DigitekaConfig?>(str)!!
        }
    }
}
