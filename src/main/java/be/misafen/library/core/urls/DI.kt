package be.misafen.library.core.urls

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val urlsMediatorModule = DI.Module("urlsMediator") {
    // Singleton, so every module registers its consumers in the same list.
    bind<UrlsMediator>() with singleton { UrlsMediator() }
}
