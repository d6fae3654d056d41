package be.misafen.library.user

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps String available as a runtime type token.
 */
class StringTypeToken : TypeReference<String>()
