/*
 * Acts as a Kodein no-argument provider function that resolves an AccessMediator from the
 * container and wraps it in a new DefaultAccessStrategy.
 */
package be.misafen.library.editorial

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.editorial.access.DefaultAccessStrategy
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal class DefaultAccessStrategyProvider :
    (NoArgBindingDI<*>) -> DefaultAccessStrategy {
    override fun invoke(context: NoArgBindingDI<*>): DefaultAccessStrategy {
        // Kodein throws if no AccessMediator binding exists.
        val accessMediator = context.directDI.instance<AccessMediator>()
        return DefaultAccessStrategy(accessMediator)
    }
}
