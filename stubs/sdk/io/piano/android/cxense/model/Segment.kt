// Stand-in for the Cxense SDK's user segment (no registry serves the SDK).
package io.piano.android.cxense.model

class Segment(val id: String)
