/*
 * Declares a Kodein module that binds the MostRead object as a singleton and exposes it through a
 * public getter.
 */
package be.elletec.app.logic.mostRead

import be.elletec.app.ui.component.MostRead
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

private val mostReadModule = DI.Module("most_read") {

    bind<MostRead>() with singleton {
        MostRead
    }
}

fun getMostReadModule() : DI.Module{
    return mostReadModule
}
