package be.misafen.library.user.dev

import be.misafen.library.core.dev.DevFlagInterface

enum class DevFlag(override val prefName: String) :
    DevFlagInterface {
    /**
     * Reads user_conf_stage and purchase_conf_stage instead of the production files, and sends
     * the stage cookies with every user request.
     */
    STAGE_USER("stage_USER")
}
