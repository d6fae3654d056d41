// Stand-in for the Piano analytics SDK's privacy mode holder (no registry serves the SDK).
package io.piano.android.analytics

import io.piano.android.analytics.model.PrivacyMode

class PrivacyModesStorage {

    lateinit var currentMode: PrivacyMode
}
