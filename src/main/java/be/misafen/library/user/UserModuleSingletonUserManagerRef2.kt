package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Holds the same UserManager type argument as UserModuleSingletonUserManagerRef.
 */
public class UserModuleSingletonUserManagerRef2: TypeReference<be.misafen.library.user.UserManager>()
