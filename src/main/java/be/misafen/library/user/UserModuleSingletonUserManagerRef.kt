/*
 * Subclasses TypeReference so that UserManager is kept as its type argument and can be read at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleSingletonUserManagerRef: TypeReference<be.misafen.library.user.UserManager>()
