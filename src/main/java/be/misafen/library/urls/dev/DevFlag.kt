/*
 * Lists dev flags for URL loading; STAGE_URLS makes urlsModule try the stage config file first.
 */
package be.misafen.library.urls.dev

import be.misafen.library.core.dev.DevFlagInterface

enum class DevFlag(override val prefName: String) :
    DevFlagInterface {
    STAGE_URLS("stage_URLS")
}
