package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Runtime token for PurchaseConfig, readable from the generic superclass.
 */
public class UserModuleProviderPurchaseConfigRef:
    TypeReference<be.misafen.library.user.entity.PurchaseConfig>()
