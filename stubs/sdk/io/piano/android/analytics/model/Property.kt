// Stand-in for the Piano analytics SDK's event property (no registry serves the SDK).
package io.piano.android.analytics.model

class Property(val name: PropertyName, val value: String)
