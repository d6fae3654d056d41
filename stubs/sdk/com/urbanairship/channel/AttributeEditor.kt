// Stand-in for the Airship push SDK's attribute editor (no registry serves the SDK): edits made in
// order, applied together to the attributes it was opened on.
package com.urbanairship.channel

class AttributeEditor(private val attributes: MutableMap<String, String>) {

    private val edits = mutableListOf<Pair<String, String?>>()

    fun setAttribute(key: String, value: String): AttributeEditor {
        edits += key to value
        return this
    }

    fun removeAttribute(key: String): AttributeEditor {
        edits += key to null
        return this
    }

    fun apply() {
        edits.forEach { (key, value) -> if (value == null) attributes.remove(key) else attributes[key] = value }
        edits.clear()
    }
}
