package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime token for UserManager, readable from the generic superclass.
 */
public class UserModuleSingletonUserManagerRef: TypeReference<be.misafen.library.user.UserManager>()
