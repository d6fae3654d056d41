/*
 * Fixes SignatureBuilder as the TypeReference type argument so Kodein can resolve that type at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserHttpClientFactorySignatureBuilderRef: TypeReference<be.misafen.library.user.rest.sso.SignatureBuilder>()
