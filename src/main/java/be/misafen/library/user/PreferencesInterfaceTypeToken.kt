package be.misafen.library.user

import be.misafen.library.core.prefs.PreferencesInterface
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps PreferencesInterface available as a runtime type token.
 */
class PreferencesInterfaceTypeToken : TypeReference<PreferencesInterface>()
