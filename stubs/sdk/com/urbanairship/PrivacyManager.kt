// Stand-in for the Airship push SDK's privacy manager (no registry serves the SDK): the enabled
// features, as bit flags.
package com.urbanairship

class PrivacyManager(private var enabledFeatures: Int) {

    fun enable(vararg features: Int) {
        features.forEach { enabledFeatures = enabledFeatures or it }
    }

    object Feature {
        const val IN_APP_AUTOMATION = 1

        /** Every feature bit. */
        const val ALL = -1
    }
}
