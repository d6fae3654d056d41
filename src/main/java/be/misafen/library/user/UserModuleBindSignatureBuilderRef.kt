package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime token for SignatureBuilder, whose type argument survives erasure here.
 */
public class UserModuleBindSignatureBuilderRef:
    TypeReference<be.misafen.library.user.rest.sso.SignatureBuilder>()
