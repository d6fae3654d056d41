/*
 * Subclasses TypeReference so that the UserStorageManager type argument is kept and can be
 * resolved at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserManagerFactoryUserStorageManagerRef: TypeReference<be.misafen.library.user.UserStorageManager>()
