// Stand-in for the Cxense SDK's user identity (no registry serves the SDK): an id and its type.
package io.piano.android.cxense.model

class UserIdentity(val type: String, val id: String)
