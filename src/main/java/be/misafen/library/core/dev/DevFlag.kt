/*
 * Lists the developer flags, each tied to its preference key.
 */
package be.misafen.library.core.dev

enum class DevFlag(override val prefName: String) : DevFlagInterface {
    NETWORK_LOGGING("network_logging")
}
