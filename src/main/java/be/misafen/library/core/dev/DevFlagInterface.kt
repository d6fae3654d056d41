/*
 * Describes a flag by the preference key that stores its state.
 */
package be.misafen.library.core.dev

interface DevFlagInterface {
    val prefName: String
}
