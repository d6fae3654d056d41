/*
 * Builds a PurchaseConfig for a Kodein no-argument binding by reading JSON bytes through
 * DeviceUtilsInterface and decoding them with the shared JsonByteSerializer format. Lookup order
 * is the stage file (only while STAGE_USER is on), then purchase_conf; when neither returns bytes,
 * an error is logged and a Throwable is thrown.
 */
package be.misafen.library.user

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.user.dev.DevFlag
import be.misafen.library.user.entity.PurchaseConfig
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object PurchaseConfigProvider : (NoArgBindingDI<*>) -> PurchaseConfig {

    override operator fun invoke(c: NoArgBindingDI<*>): PurchaseConfig {
        val dui = c.instance<DeviceUtilsInterface>()
        // The stage file is only tried when the STAGE_USER flag is on; the default file is the fallback.
        val bytes = (if (c.instance<DevFlagsManager>().isEnabled(DevFlag.STAGE_USER)) {
            dui.contentOfFile("purchase_conf_stage", "json")
        } else {
            null
        }) ?: dui.contentOfFile("purchase_conf", "json")
            ?: run {
                Logger.e("Could not load content of file: purchase_conf.json")
                throw Throwable("Could not load content of file: purchase_conf.json")
            }
        val json: StringFormat = JsonByteSerializer.json
        // Bytes are read as UTF-8; a JSON null literal decodes to null and then fails the !! check
        // with a NullPointerException, while malformed JSON throws from the decoder.
        return json.decodeFromString<PurchaseConfig?>(String(bytes, 0, bytes.size, Charsets.UTF_8))!!
    }
}
