/*
 * Subclasses TypeReference so that UserHttpClientInterface is kept as its type argument and can be
 * read back at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleBindUserHttpClientInterfaceRef:
    TypeReference<be.misafen.library.user.rest.sso.UserHttpClientInterface>()
