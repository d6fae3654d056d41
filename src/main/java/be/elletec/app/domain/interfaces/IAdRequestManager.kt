/*
 * Stores and reads a Boolean ad-request flag per string key, with a clear-all call.
 */
package be.elletec.app.domain.interfaces

interface IAdRequestManager {
    fun saveAdRequestState(key: String, state: Boolean)
    fun giveAdRequestState(key: String): Boolean
    fun clearAdRequestInProgressMap()
}
