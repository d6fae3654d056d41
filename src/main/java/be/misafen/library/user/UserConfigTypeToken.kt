/*
 * Subclassing Kodein's TypeReference captures UserConfig as a runtime type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.user.entity.UserConfig
import org.kodein.type.TypeReference

class UserConfigTypeToken : TypeReference<UserConfig>()
