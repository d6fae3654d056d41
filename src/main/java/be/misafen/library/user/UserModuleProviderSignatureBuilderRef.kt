package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime token for SignatureBuilder, readable from the generic superclass.
 */
public class UserModuleProviderSignatureBuilderRef:
    TypeReference<be.misafen.library.user.rest.sso.SignatureBuilder>()
