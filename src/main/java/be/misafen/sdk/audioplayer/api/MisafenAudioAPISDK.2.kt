package be.misafen.sdk.audioplayer.api

import be.misafen.sdk.audioplayer.api.di.sharedModule
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

internal fun initKoin() {
    // startKoin throws if Koin is already running, so stopping first makes repeated calls replace
    // the context.
    stopKoin()
    startKoin {
        modules(
            sharedModule,
        )
    }
}
