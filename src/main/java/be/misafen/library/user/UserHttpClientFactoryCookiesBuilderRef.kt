/*
 * Subclasses Kodein's TypeReference so that the CookiesBuilder type argument is kept and can be
 * read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserHttpClientFactoryCookiesBuilderRef: TypeReference<be.misafen.library.core.network.CookiesBuilder>()
