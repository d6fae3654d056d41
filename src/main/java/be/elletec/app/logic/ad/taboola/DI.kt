/*
 * Defines the Kodein module that builds one shared TaboolaManager and pulls in the Didomi module
 * it depends on.
 */
package be.elletec.app.logic.ad.taboola

import be.elletec.app.logic.didomi.didomiModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val taboolaModule = DI.Module("taboola") {
    importOnce(didomiModule)

    bind<TaboolaManager>() with singleton {
        TaboolaManager(instance())
    }
}
