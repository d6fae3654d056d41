/*
 * Stores and reads a Boolean tag flag per string key, with a clear-all call.
 */
package be.elletec.app.domain.interfaces

interface IWallyTagManager {
    fun saveWallyTagState(key: String, state: Boolean)
    fun giveMeWallyTagState(key: String): Boolean
    fun clearWallyTagInProgressMap()
}
