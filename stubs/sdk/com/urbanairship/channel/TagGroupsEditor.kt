// Stand-in for the Airship push SDK's tag group editor (no registry serves the SDK): edits made in
// order, applied together to the tag groups it was opened on.
package com.urbanairship.channel

class TagGroupsEditor(private val tagGroups: MutableMap<String, MutableSet<String>>) {

    private val edits = mutableListOf<Triple<String, String, Boolean>>()

    fun addTag(group: String, tag: String): TagGroupsEditor {
        edits += Triple(group, tag, true)
        return this
    }

    fun removeTag(group: String, tag: String): TagGroupsEditor {
        edits += Triple(group, tag, false)
        return this
    }

    fun apply() {
        edits.forEach { (group, tag, add) ->
            val tags = tagGroups.getOrPut(group) { mutableSetOf() }
            if (add) tags += tag else tags -= tag
        }
        edits.clear()
    }
}
