// Stand-in for the Piano analytics SDK's privacy modes (no registry serves the SDK): the events and
// properties each mode lets through, keyed by event name ("*" for every event). They keep what the
// app adds; nothing is sent here to be filtered.
package io.piano.android.analytics.model

class PrivacyMode private constructor() {

    val allowedEventNames: MutableSet<String> = mutableSetOf()
    val allowedPropertyKeys: MutableMap<String, MutableSet<PropertyName>> = mutableMapOf("*" to mutableSetOf())
    val forbiddenPropertyKeys: MutableMap<String, MutableSet<PropertyName>> = mutableMapOf("*" to mutableSetOf())

    companion object {
        @JvmField
        val OPTIN = PrivacyMode()

        @JvmField
        val EXEMPT = PrivacyMode()
    }
}
