package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime token for UserStorageManager, readable from the generic superclass.
 */
public class UserModuleSingletonUserStorageManagerRef:
    TypeReference<be.misafen.library.user.UserStorageManager>()
