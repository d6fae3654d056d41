/*
 * Builds a UserConfig for a Kodein no-argument binding from a JSON file read through
 * DeviceUtilsInterface. With STAGE_USER on, user_conf_stage is tried first; a null result falls
 * back to user_conf, and a second null logs an error and throws a Throwable.
 */
package be.misafen.library.user

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.user.dev.DevFlag
import be.misafen.library.user.entity.UserConfig
import kotlinx.serialization.decodeFromString
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object UserConfigProvider : (NoArgBindingDI<*>) -> UserConfig {

    override operator fun invoke(c: NoArgBindingDI<*>): UserConfig {
        val dui = c.instance<DeviceUtilsInterface>()
        // The stage file is only tried when the STAGE_USER flag is on; the default file is the fallback.
        val bytes = (if (c.instance<DevFlagsManager>().isEnabled(DevFlag.STAGE_USER)) {
            dui.contentOfFile("user_conf_stage", "json")
        } else {
            null
        }) ?: dui.contentOfFile("user_conf", "json")
            ?: run {
                Logger.e("Could not load content of file: user_conf.json")
                throw Throwable("Could not load content of file: user_conf.json")
            }
        // decodeToString reads the bytes as UTF-8; a JSON null literal decodes to null, so the !!
        // then throws a NullPointerException.
        return JsonByteSerializer.json.decodeFromString<UserConfig?>(bytes.decodeToString())!!
    }
}
