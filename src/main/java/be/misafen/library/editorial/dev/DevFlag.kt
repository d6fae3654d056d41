package be.misafen.library.editorial.dev

import be.misafen.library.core.dev.DevFlagInterface

/**
 * Developer flags of the editorial library: with a STAGE flag on, the "_stage" configuration is
 * read. prefName is the stored preference key.
 */
enum class DevFlag(override val prefName: String) : DevFlagInterface {
    STAGE_EDITORIAL("stage_editorial"),
    STAGE_ADS("stage_ads")
}
