// Stand-in for the Airship push SDK's channel (no registry serves the SDK). No channel is registered
// without a push service, so it has no id; its tags and attributes are kept on the device.
package com.urbanairship.channel

class AirshipChannel {

    val id: String? = null

    /** The tags by group and the attributes, as applied. */
    val tagGroups = mutableMapOf<String, MutableSet<String>>()
    val attributes = mutableMapOf<String, String>()

    fun editTagGroups() = TagGroupsEditor(tagGroups)

    fun editAttributes() = AttributeEditor(attributes)
}
