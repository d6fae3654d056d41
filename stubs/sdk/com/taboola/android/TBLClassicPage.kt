// Stand-in for the Taboola SDK's page (no registry serves the SDK): the page its units belong to.
package com.taboola.android

import com.taboola.android.listeners.TBLClassicListener

class TBLClassicPage(val pageUrl: String, val pageType: String) {

    fun addUnitToPage(
        unit: TBLClassicUnit,
        placementName: String,
        mode: String,
        placementType: Int,
        listener: TBLClassicListener
    ): TBLClassicUnit {
        unit.listener = listener
        unit.fetch = { Taboola.Fetch(pageUrl, pageType, placementName, Taboola.globalExtraProperties) }
        return unit
    }
}
