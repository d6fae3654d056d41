/*
 * Subclasses TypeReference with UserManager as its argument, so the type can be read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleBindUserManagerRef: TypeReference<be.misafen.library.user.UserManager>()
