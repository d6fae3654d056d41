/*
 * Keeps an in-memory boolean per key that records whether an ad request is in progress. Keys never
 * saved read as false, and clearing forgets every flag.
 */
package be.elletec.app.data.managers

import be.elletec.app.domain.interfaces.IAdRequestManager

class AdRequestManager: IAdRequestManager {
    private val adRequestInProgressMap: MutableMap<String, Boolean> = mutableMapOf()

    override fun saveAdRequestState(key: String, value: Boolean) {
        adRequestInProgressMap[key] = value
    }

    /**
     * Returns false both for missing keys and for keys last saved as false.
     */
    override fun giveAdRequestState(key: String): Boolean {
        return if (adRequestInProgressMap.containsKey(key)) {
            adRequestInProgressMap[key] ?: false
        } else {
            false
        }
    }

    override fun clearAdRequestInProgressMap() {
        if (adRequestInProgressMap.isNotEmpty()) adRequestInProgressMap.clear()
    }
}
