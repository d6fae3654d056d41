/*
 * Holds UserInterface as the TypeReference type argument, which can be read from the subclass at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserManagerFromInterfaceFactoryUserInterfaceRef:
    TypeReference<be.misafen.library.core.user.UserInterface>()
