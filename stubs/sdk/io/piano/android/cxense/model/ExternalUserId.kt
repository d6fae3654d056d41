// Stand-in for the Cxense SDK's external user id (no registry serves the SDK): an id and its type.
package io.piano.android.cxense.model

class ExternalUserId(val type: String, val id: String)
