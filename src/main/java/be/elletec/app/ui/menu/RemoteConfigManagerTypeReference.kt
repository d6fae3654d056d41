/*
 * Subclasses Kodein's TypeReference so that the generic type RemoteConfigManager can be captured
 * and resolved at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.elletec.app.ui.menu

import be.elletec.app.logic.remoteconfig.RemoteConfigManager

import org.kodein.type.TypeReference

class RemoteConfigManagerTypeReference :
    TypeReference<RemoteConfigManager>()
