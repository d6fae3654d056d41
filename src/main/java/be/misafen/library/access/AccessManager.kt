/*
 * Resolves an access type for any input, including null, by passing it to the mediator unchanged.
 */
package be.misafen.library.access

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.access.entity.AccessType

class AccessManager(private val mediator: AccessMediator) {

    suspend fun accessType(input: Any?): AccessType {
        return mediator.accessType(input)
    }
}
