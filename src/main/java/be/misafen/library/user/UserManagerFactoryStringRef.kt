/*
 * Captures kotlin.String as the TypeReference type argument so it can be read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import org.kodein.type.TypeReference

public class UserManagerFactoryStringRef: TypeReference<kotlin.String>()
