// Stand-in for the Didomi consent SDK's start parameters (no registry serves the SDK).
package io.didomi.sdk

class DidomiInitializeParameters(val apiKey: String)
