/*
 * Extends TypeReference with DevFlagsManager as its type argument, which Kodein reads back at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserHttpClientFactoryDevFlagsManagerRef:
    TypeReference<be.misafen.library.core.dev.DevFlagsManager>()
