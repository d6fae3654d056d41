/*
 * Captures UserInterface as the TypeReference type argument, so Kodein can read that type at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleBindUserInterfaceRef: TypeReference<be.misafen.library.core.user.UserInterface>()
