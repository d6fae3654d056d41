/*
 * Extends TypeReference with UserRestManager as its argument, so the type can be read back at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserManagerFactoryUserRestManagerRef: TypeReference<be.misafen.library.user.rest.UserRestManager>()
