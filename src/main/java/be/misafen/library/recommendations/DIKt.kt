package be.misafen.library.recommendations

import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.files.CachesDirectory
import be.misafen.library.core.network.networkModule
import be.misafen.library.recommendations.rest.RecommendationsCache
import be.misafen.library.user.userModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The DI module for the RecommendationsManager
 *
 * Import it with
 * ```
 * import be.misafen.library.recommendations.recommendationsModule
 * importOnce(recommendationsModule)
 * ```
 *
 * You also can get the [RecommendationsManager] by doing
 * ```
 * val rm: RecommendationsManager by instance()
 * ```
 */
val recommendationsModule = DI.Module(name = "recommendations") {

    // The instance() calls below resolve from these modules, and importOnce skips any module
    // already imported elsewhere, so it never causes a duplicate-binding error.
    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)
    importOnce(networkModule)
    importOnce(userModule)

    // One shared cache per container, so every user of the cache directory goes through the same
    // object.
    bind<RecommendationsCache>() with singleton {
        RecommendationsCache(
            cachesDirectory = CachesDirectory(BASE_NAME),
            deviceUtils = instance(),
            maxAge = CACHE_MAX_AGE
        )
    }

    bind<RecommendationsManager>() with singleton {
        RecommendationsManager(
            restManager = instance(),
            userManager = instance(),
            deviceUtils = instance(),
            recommendationsCache = instance()
        )
    }
}

private const val BASE_NAME = "recommendations"
/**
 * Seconds, passed as maxAge, so 180 means three minutes.
 */
private const val CACHE_MAX_AGE = 180L
