// Stand-in for the Piano analytics SDK's event (no registry serves the SDK): a name and its
// properties.
package io.piano.android.analytics.model

class Event private constructor(val name: String, val properties: List<Property>) {

    class Builder(private val name: String) {

        private val added = mutableListOf<Property>()

        fun properties(vararg properties: Property): Builder {
            added += properties
            return this
        }

        fun build() = Event(name, added.toList())
    }
}
