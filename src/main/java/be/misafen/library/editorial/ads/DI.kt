package be.misafen.library.editorial.ads

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.files.CachesDirectory
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.ads.wallytag.WallyTagManager
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.editorialModule
import kotlinx.serialization.decodeFromString
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Staging config is this name plus "_stage", same json extension.
 */
private const val ADS_CONF_NAME = "ads_conf"
private const val WALLY_TAG_DIR_NAME_CACHE = "wallytag"

/**
 * A KODEIN module for ads library, providing ad configuration and wallytag manager
 * <ul><li>ad configuration (final production or testing staging ad config, depending on development flags)</li>
 * <li>ad wallytag manager</li></ul>
 */
val adsModule = DI.Module("ads") {
    // importOnce lets other modules import these too without binding them twice.
    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)
    // The wallytag manager uses the editorial HTTP client.
    importOnce(editorialModule)

    // Provider, not singleton: every injection re-reads and re-parses the file, and throws again
    // each time when no config file exists.
    bind<AdConfig>() with provider {
        val dui: DeviceUtilsInterface = instance()
        val devFlags: DevFlagsManager = instance()

        // Let's load the current ads configuration. If we are in ads test environment, load test ads json file,
        // falling back to the production one when it is missing.
        val adsConf =
            (if (devFlags.isEnabled(DevFlag.STAGE_ADS)) dui.contentOfFile("${ADS_CONF_NAME}_stage", "json") else null)
                ?: dui.contentOfFile(ADS_CONF_NAME, "json")

        // If neither exist, then we can't run the app.
        adsConf
            ?.let { JsonByteSerializer.json.decodeFromString<AdConfig?>(String(it, Charsets.UTF_8))!! }
            ?: run {
                Logger.e("Could not load content of file: ${ADS_CONF_NAME}.json")
                throw Throwable("Could not load content of file: ${ADS_CONF_NAME}.json")
            }
    }
    // Singleton: one manager per container, built on first request, so all users share one
    // wallytag cache directory.
    bind<WallyTagManager>() with singleton {
        WallyTagManager(instance(), CachesDirectory(WALLY_TAG_DIR_NAME_CACHE), instance(), instance())
    }
}
