package be.misafen.library.user

import be.misafen.library.core.dev.DevFlagsManager
import org.kodein.type.TypeReference

/**
 * Captures the same DevFlagsManager type as the UserConfig flags token.
 */
class PurchaseConfigDevFlagsManagerType : TypeReference<DevFlagsManager>()
