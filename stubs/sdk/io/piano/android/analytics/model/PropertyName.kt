// Stand-in for the Piano analytics SDK's property name (no registry serves the SDK).
package io.piano.android.analytics.model

data class PropertyName(val key: String)
