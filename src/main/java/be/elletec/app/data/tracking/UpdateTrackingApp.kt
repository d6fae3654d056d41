/*
 * Counts consecutive calls with the same view id. Switching to a different id sets every stored
 * count to 0 before the new id is counted.
 */
package be.elletec.app.data.tracking

import be.elletec.app.domain.interfaces.IUpdateTrackingApp

import java.util.HashMap

class UpdateTrackingApp: IUpdateTrackingApp {
    val views: HashMap<String, Int> = hashMapOf()
    private var previousViewId: String = ""

    private fun manageItem(key: String) {
        views[key] = views[key]?.plus(1) ?: 1
    }

    private fun savePreviousViewId(current: String) {
        previousViewId = current
    }

    /**
     * Example: A, A, B gives A=1, then A=2, then A=0 and B=1.
     */
    override fun update(viewId: String) {
        if (previousViewId != viewId) {
            views.keys.forEach {
                views[it] = 0
            }
            manageItem(viewId)
        } else {
            manageItem(viewId)
        }
        savePreviousViewId(viewId)
    }
}
