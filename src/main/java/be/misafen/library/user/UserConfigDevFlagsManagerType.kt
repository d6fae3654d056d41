/*
 * Kodein type token for DevFlagsManager, matching PurchaseConfigDevFlagsManagerType's captured
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.core.dev.DevFlagsManager
import org.kodein.type.TypeReference

class UserConfigDevFlagsManagerType : TypeReference<DevFlagsManager>()
