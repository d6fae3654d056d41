/*
 * Subclassing Kodein's TypeReference captures PreferencesInterface as a runtime type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.core.prefs.PreferencesInterface
import org.kodein.type.TypeReference

class PreferencesInterfaceTypeToken : TypeReference<PreferencesInterface>()
