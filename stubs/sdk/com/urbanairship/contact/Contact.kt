// Stand-in for the Airship push SDK's contact (no registry serves the SDK): the named user and its
// attributes, kept on the device.
package com.urbanairship.contact

import com.urbanairship.channel.AttributeEditor

class Contact {

    private var namedUserId: String? = null
    private val attributes = mutableMapOf<String, String>()

    fun identify(namedUserId: String) {
        this.namedUserId = namedUserId
    }

    fun reset() {
        namedUserId = null
        attributes.clear()
    }

    fun editAttributes() = AttributeEditor(attributes)
}
