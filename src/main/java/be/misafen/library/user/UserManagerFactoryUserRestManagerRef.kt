package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime type token for UserRestManager, read from the generic superclass.
 */
public class UserManagerFactoryUserRestManagerRef: TypeReference<be.misafen.library.user.rest.UserRestManager>()
