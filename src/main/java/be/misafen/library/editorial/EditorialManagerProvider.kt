/*
 * Acts as a Kodein no-argument provider function: each invocation resolves the REST manager,
 * regions manager, cache and config wrapper from the container and hands them to a new
 * EditorialManager.
 */
package be.misafen.library.editorial

import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.rest.EditorialRestManager
import be.misafen.library.editorial.utils.EditorialCache
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal class EditorialManagerProvider : (NoArgBindingDI<*>) -> EditorialManager {
    override fun invoke(context: NoArgBindingDI<*>): EditorialManager {
        val restManager: EditorialRestManager =
            context.directDI.instance<EditorialRestManager>()
        val regionsManager: RegionsManager =
            context.directDI.instance<RegionsManager>()
        val cache: EditorialCache =
            context.directDI.instance<EditorialCache>()
        val configWrapper: ConfigWrapper =
            context.directDI.instance<ConfigWrapper>()
        // Arguments are positional, so they must follow the order of EditorialManager's
        // constructor parameters.
        return EditorialManager(
            restManager,
            regionsManager,
            cache,
            configWrapper
        )
    }
}
