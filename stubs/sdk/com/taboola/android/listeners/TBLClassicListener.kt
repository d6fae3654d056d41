// Stand-in for the Taboola SDK's unit listener (no registry serves the SDK). onItemClick's default
// answer, true, leaves the click to the unit.
package com.taboola.android.listeners

abstract class TBLClassicListener {

    open fun onItemClick(placementName: String, itemId: String, clickUrl: String, isOrganic: Boolean, customData: String): Boolean = true

    open fun onUnitFailedToLoad(reason: String) = Unit
}
