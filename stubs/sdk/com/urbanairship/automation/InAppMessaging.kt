// Stand-in for the Airship push SDK's in-app messaging (no registry serves the SDK). No in-app
// message arrives here; the display interval is kept.
package com.urbanairship.automation

class InAppMessaging {

    private var displayInterval = 0L

    fun setDisplayInterval(interval: Long) {
        displayInterval = interval
    }
}
