/*
 * Captures PurchaseConfig in a TypeReference subclass, so the generic type can be read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserModuleProviderPurchaseConfigRef:
    TypeReference<be.misafen.library.user.entity.PurchaseConfig>()
