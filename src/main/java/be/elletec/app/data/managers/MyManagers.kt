/*
 * Groups one ad view cache, one tag state map and one ad request state map, all created with this
 * holder. clearCache resets all three in one call.
 */
package be.elletec.app.data.managers

import be.elletec.app.domain.interfaces.IAdRequestManager
import be.elletec.app.domain.interfaces.IAdViewManager
import be.elletec.app.domain.interfaces.IWallyTagManager

class MyManagers {
    val adViewsManager: IAdViewManager = AdViewManager()
    val wallyTagManager: IWallyTagManager = WallyTagManager()
    val adRequestManager: IAdRequestManager = AdRequestManager()

    fun clearCache() {
        adViewsManager.clearViewsCache()
        wallyTagManager.clearWallyTagInProgressMap()
        adRequestManager.clearAdRequestInProgressMap()
    }
}
