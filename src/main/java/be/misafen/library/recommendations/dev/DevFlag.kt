package be.misafen.library.recommendations.dev

import be.misafen.library.core.dev.DevFlagInterface

/**
 * Flags of the Dev tools specific to this library.
 */
enum class DevFlag(override val prefName: String) : DevFlagInterface {
    /**
     * Renaming this constant does not change prefName, the string exposed through
     * DevFlagInterface.
     */
    STAGE_OWNPAGE("stage_ownpage"),
}
