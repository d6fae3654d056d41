package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the CookiesBuilder type argument readable at runtime.
 */
public class UserHttpClientFactoryCookiesBuilderRef: TypeReference<be.misafen.library.core.network.CookiesBuilder>()
