/*
 * Builds a Kodein module that imports the recommendations and editorial modules once and binds two
 * lazily created singletons. OwnpageConfig is read as UTF-8 JSON from a file supplied by
 * DeviceUtilsInterface and decoded with JsonByteSerializer. The RecommendationsRestManager binding
 * is filled by OwnpageRestManager, whose two arguments are resolved from the container.
 */
package be.misafen.library.recommendations.rest.ownpage

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.editorialModule
import be.misafen.library.recommendations.dev.DevFlag
import be.misafen.library.recommendations.rest.RecommendationsRestManager
import be.misafen.library.recommendations.recommendationsModule
import kotlinx.serialization.decodeFromString
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

private const val BASE_NAME = "ownpage"
/**
 * Evaluates to "ownpage_conf", so the stage file is "ownpage_conf_stage".
 */
private const val CONF_NAME = BASE_NAME + "_" + "conf"

val ownpageModule =
        DI.Module(name = BASE_NAME,
                allowSilentOverride = false) {
            importOnce(recommendationsModule)
            importOnce(editorialModule)
        bind<OwnpageConfig>() with singleton {
            val dui: DeviceUtilsInterface = instance()
            val df: DevFlagsManager = instance()
            // The stage configuration is only tried when the dev flag is on; otherwise fall back to the default file
            val contentFile = if (df.isEnabled(DevFlag.STAGE_OWNPAGE)) dui.contentOfFile("${CONF_NAME}_stage", "json") else null
            // A missing stage file also falls back to the default file; when neither loads,
            // resolving OwnpageConfig logs and throws.
            val content = contentFile ?: dui.contentOfFile(CONF_NAME, "json") ?: kotlin.run<ByteArray> {
                val msg = "Could not load content of file: " + CONF_NAME + ".json"
                Logger.e(msg)
                throw Throwable(msg)
            }
            // Decoded as nullable and then forced, so a JSON document of just null fails here with
            // a NullPointerException.
            JsonByteSerializer.json.decodeFromString<OwnpageConfig?>(
                    content.toString(Charsets.UTF_8))!!

        }

        bind<RecommendationsRestManager>() with singleton {
            OwnpageRestManager(instance(), instance())
        }
    }
