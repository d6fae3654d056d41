package be.misafen.library.urls

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.urls.dev.DevFlag
import be.misafen.library.urls.entity.UrlsConfig
import kotlinx.serialization.decodeFromString
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider

private const val CONF_NAME = "urls_conf"

/**
 * UrlsConfig provider to be use with a Dependency Injection framework.
 * The file "urls_conf.json" (or "urls_conf_stage.json" when the STAGE_URLS dev flag is enabled)
 * is loaded through DeviceUtilsInterface.
 * @sample
 *   ```
 *      withDI(urlsModule)
 *
 *      val urlsConfig: UrlsConfig by instance()
 *      OR
 *      val urlsConfig: UrlsConfig by autoCached()
 *   ```
 */
val urlsModule = DI.Module("urls") {

    // importOnce lets other modules import these too without duplicate-import errors.
    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)

    // Bound as a provider, so every retrieval reads and decodes the file again; nothing is cached
    // here.
    bind<UrlsConfig>() with provider {
        val dui = instance<DeviceUtilsInterface>()
        // The stage file is only tried when the dev flag is set; otherwise or on failure the production file is used
        val configContent =
            (if (instance<DevFlagsManager>().isEnabled(DevFlag.STAGE_URLS))
                dui.contentOfFile("${CONF_NAME}_stage", "json")
            else
                null)
                ?: dui.contentOfFile("urls_conf", "json")
                ?: throw Throwable("Could not load content of file: $CONF_NAME.json").also {
                    // Logged when the Throwable is built, just before it is thrown.
                    Logger.e("Could not load content of file: $CONF_NAME.json")
                }
        // Bytes are read as UTF-8; a JSON null decodes to null and then fails on !!.
        JsonByteSerializer.json.decodeFromString<UrlsConfig?>(configContent.decodeToString())!!
    }
}
