/*
 * Reads and writes flag state as booleans under each flag's prefName in the given preferences; a
 * flag that was never set reads as disabled.
 */
package be.misafen.library.core.dev

import be.misafen.library.core.prefs.PreferencesInterface

class DevFlagsManager(private val preferences: PreferencesInterface) {
    fun isEnabled(devFlag: DevFlagInterface): Boolean {
        return preferences.getBoolean(devFlag.prefName, false)
    }

    fun updateFlag(devFlag: DevFlagInterface, enable: Boolean) = preferences.setBoolean(devFlag.prefName, enable)

    // Intentionally does nothing.
    fun doNotCall1(flag: DevFlag) {
    }
}
