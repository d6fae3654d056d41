package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Token for UserInterface; the cast to UserManager happens only after lookup.
 */
public class UserManagerFromInterfaceFactoryUserInterfaceRef:
    TypeReference<be.misafen.library.core.user.UserInterface>()
