/*
 * Subclasses TypeReference so that the SignatureBuilder type argument is kept and can be read at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleProviderSignatureBuilderRef:
    TypeReference<be.misafen.library.user.rest.sso.SignatureBuilder>()
