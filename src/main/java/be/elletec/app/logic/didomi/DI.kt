/*
 * Declares two Kodein modules that each bind one manager class as a singleton, so every injection
 * shares one DidomiManager or CxenseManager.
 */
package be.elletec.app.logic.didomi

import be.elletec.app.logic.analytic.CxenseManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val didomiModule = DI.Module(
    name = "didomi"
) {
    bind<DidomiManager>() with singleton {
        DidomiManager()
    }
}

val cxenseModule = DI.Module(
    name = "cxense"
) {
    bind<CxenseManager>() with singleton {
        CxenseManager()
    }
}
