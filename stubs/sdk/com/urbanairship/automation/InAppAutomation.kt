// Stand-in for the Airship push SDK's in-app automation (no registry serves the SDK).
package com.urbanairship.automation

class InAppAutomation private constructor() {

    val inAppMessaging = InAppMessaging()

    companion object {
        private val instance = InAppAutomation()

        @JvmStatic
        fun shared() = instance
    }
}
