/*
 * Captures UserHttpClient as the TypeReference type argument, which Kodein reads from the subclass
 * at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleProviderUserHttpClientRef:
    TypeReference<be.misafen.library.user.rest.sso.UserHttpClient>()
