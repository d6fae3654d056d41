/*
 * Keeps an in-memory boolean per key. Reading a key that was never saved gives false, and clearing
 * forgets every entry.
 */
package be.elletec.app.data.managers

import be.elletec.app.domain.interfaces.IWallyTagManager

class WallyTagManager: IWallyTagManager {
    private val wallyTagInProgressMap: MutableMap<String, Boolean> = mutableMapOf()


    override fun saveWallyTagState(key: String, value: Boolean) {
        wallyTagInProgressMap[key] = value
    }

    /**
     * Returns false both for missing keys and for keys last saved as false.
     */
    override fun giveMeWallyTagState(key: String): Boolean {
        return if (wallyTagInProgressMap.containsKey(key)) {
            wallyTagInProgressMap[key] ?: false
        } else {
            false
        }
    }

    override fun clearWallyTagInProgressMap() {
        if (wallyTagInProgressMap.isNotEmpty()) wallyTagInProgressMap.clear()
    }
}
