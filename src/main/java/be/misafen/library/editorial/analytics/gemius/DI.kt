/*
 * Provides a Kodein module that loads the Gemius configuration from a bundled JSON file and
 * registers the Gemius analytics consumer built from it. When the stage dev flag is on, a stage
 * file is tried first and the default file is the fallback. If neither file can be read, the
 * module logs an error and throws.
 */
package be.misafen.library.editorial.analytics.gemius

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.dev.DevFlag
import kotlinx.serialization.decodeFromString
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import org.kodein.di.singleton

private const val CONF_NAME = "gemius_conf"

private const val BASE_NAME = "editorial-gemius"

/**
 * Module providing all what is needed to consume Gemius analytics events.
 */
public val editorialGemiusConsumersModule: DI.Module = DI.Module("$BASE_NAME-consumers") {

    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)

    bind<GemiusConfig>() with singleton {
        // Example: with the flag on and no "gemius_conf_stage.json", the elvis chain falls through
        // to "gemius_conf.json".
        instance<DeviceUtilsInterface>().let { dui ->
            val bs = if (instance<DevFlagsManager>().isEnabled(DevFlag.STAGE_EDITORIAL)) {
                dui.contentOfFile("${CONF_NAME}_stage", "json")
            } else {
                null
            } ?: dui.contentOfFile(CONF_NAME, "json")
            ?: run {
                Logger.e("Could not load content of file: $CONF_NAME.json")
                throw Throwable("Could not load content of file: $CONF_NAME.json")
            }

            // The bytes are decoded as UTF-8, and `!!` throws if the JSON content is a literal
            // null.
            JsonByteSerializer.json.decodeFromString<GemiusConfig?>(bs.toString(Charsets.UTF_8))!!
        }
    }

    // This eager singleton is built when the container starts, so it forces the config load, and
    // any load error, at that point.
    bind<EditorialGemiusAnalyticsConsumer>() with eagerSingleton {
        EditorialGemiusAnalyticsConsumer(
            mediator = instance(),
            config = instance(),
        )
    }
}
